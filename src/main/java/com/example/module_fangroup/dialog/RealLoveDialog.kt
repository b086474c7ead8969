/*
 * Shows a bottom sheet for one anchor's fan group, built from arguments passed through
 * newInstance. It has an anchor header and three tabbed pages: privileges, members and goals. The
 * activity-scoped FanViewModel loads the header data and handles quitting the group, and the
 * LiveData observers set up in init update the views and the membership flag isFan. The member and
 * goal pages report back through listener with code 0 or 1. The join button, rank number and rule
 * icon open nested dialogs on the child fragment manager.
 */
package com.example.module_fangroup.dialog

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.TabAdapter
import com.example.module_fangroup.fragment.GroupGoalFragment
import com.example.module_fangroup.fragment.GroupMemberFragment
import com.example.module_fangroup.fragment.GroupPrivilege
import com.meldenix.vm.ActivityVmFac
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.web.WebDialogFragment
import kotlinx.android.synthetic.main.dialog_realove.*

class RealLoveDialog : BaseDialogFragment() {

    var liverId = ""
    var isFan = false

    //是否显示充值
    var isShowCharge = false
    // Receives a code and a string from the child pages: 0 with a uid tapped in the member list, 1
    // with the goal page's result.
    var listener: ((Int, String) -> Unit)? = null

    // ViewModel shared with the host activity
    private val viewModel: FanViewModel by createViewModelLazy(FanViewModel::class, {
        // Taking the store from the activity means this dialog gets the same FanViewModel instance
        // as other screens of that activity. The factory is built from the activity's application,
        // intent extras and the activity itself.
        requireActivity().viewModelStore
    }, {
        val act = requireActivity()
        ActivityVmFac(act.application, act.intent.extras, act)
    })

    var titles = arrayListOf("团特权", "团成员", "团目标")
    var fragments = arrayListOf<Fragment>()

    //tab
    private val tabAdapter by lazy {
        // Lazy, so it is first built in initTabLayout, once the groupViewpager view exists.
        TabAdapter(
            titles,
            groupViewpager
        )
    }


    companion object{
        fun newInstance(liverId: String, showCharge: Boolean): RealLoveDialog {
            val args = Bundle()
            val fragment = RealLoveDialog()
            args.putString("liverId", liverId)
            args.putBoolean("showCharge", showCharge)
            fragment.arguments = args
            return fragment
        }
    }


    // Runs at construction, so cancelability and bottom gravity are set before the base dialog
    // creates its window.
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // liverId must hold a numeric string, because it is later parsed with toInt for the
            // fan info request and the ranking dialog.
            liverId = it.getString("liverId").toString()
            isShowCharge = it.getBoolean("showCharge", isShowCharge)
        }
        //显示"团特权"
        fragments.clear()
        // The page order must match titles: index 0 privileges, 1 members, 2 goals. The list is
        // cleared first so a repeated onCreate does not append duplicate pages.
        fragments.add(GroupPrivilege.newInstance(liverId))
        val groupMemberFragment = GroupMemberFragment.newInstance(liverId)
        groupMemberFragment.uidClickListener = {
            listener?.invoke(0, it)
        }
        fragments.add(groupMemberFragment)
        val groupGoalFragment = GroupGoalFragment.newInstance(liverId)
        groupGoalFragment.resultCallback = {
            listener?.invoke(1, it)
        }
        fragments.add(groupGoalFragment)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_realove
    }

    override fun init() {

        out.setOnClickListener {
            dismiss()
        }
        // An empty listener still makes this view clickable, so taps on it are consumed here
        // instead of reaching the views underneath.
        con_cout.setOnClickListener {
        }

        initViewPager()

        initTabLayout()

        initRankAndRuleClicks()

        // 请求粉丝信息
        viewModel.loadFansTitleInfo(UserInfoManager.userId, liverId.toInt())
        // The dialog itself is the lifecycle owner, so updates stop when it is destroyed. LiveData
        // delivers the latest value once the observer is active, so registering after the request
        // still receives the response.
        viewModel.fanInformationLiveData.observe(this, Observer { response->
            response.anchorList?.let {
                ImageLoader.with(requireContext()).url(it.avatar).into(img_head)
                tv_who.text = it.nickname
                // A fans_title that matches none of these four cases leaves the badge image
                // unchanged.
                when(it.fans_title){
                    "" -> tv_groupname.setImageResource(com.example.module_fangroup.R.drawable.group_icon_no)
                    "潜力粉团" -> tv_groupname.setImageResource(com.example.module_fangroup.R.drawable.group_icon_potential)
                    "王牌粉团" -> tv_groupname.setImageResource(com.example.module_fangroup.R.drawable.group_icon_king)
                    "超级粉团" -> tv_groupname.setImageResource(com.example.module_fangroup.R.drawable.group_icon_super)
                }
                // A rank of "0" means unranked and shows a fixed label; any other value is shown
                // with two trailing spaces, for example "12" becomes "12  ".
                if(it.fansRankNum == "0"){
                    tv_ranknum.text = "未上榜  "
                }else{
                    tv_ranknum.text = it.fansRankNum + "  "
                }
                tv_grade.text = "Lv." + it.level
                // Scales the percentage to a 0–1 fraction: progress 45 gives 0.45.
                processBar.updateProgress(it.progress/100.0f)
                tv_process.text = "${it.total_intimacy}/${it.next_intimacy}"
            }
            response.fansList?.let {
                // Only the value 1 counts as membership, and isFan then decides what the join
                // button does.
                isFan = it.isFans == 1
                tv_join.text = if (isFan) "退出粉丝团" else "加入粉丝团"
            }
        })
        viewModel.signFieldLiveData.observe(this , Observer {


        })
        // Fires after quitFanGroup, resetting the membership flag and button text without
        // reloading the fan info.
        viewModel.goOutGroup.observe(this, Observer {
            isFan = false
            tv_join.text = "加入粉丝团"
        })
        tv_join.setOnClickListener { onJoinClick() }




    }

    /** A member leaves the group once they confirm; anyone else joins on the fan-group pay page. */
    private fun onJoinClick() {
        if (!isFan) {
            val model = WebTransportModel()
            model.url = WebUrlConfig.buyFanGroupVip
            model.auid = liverId
            WebDialogFragment.newInstance().apply { setTransportModel(model) }.show(childFragmentManager)
            return
        }
        GoOutFanGroupDialog().apply {
            mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The goOutGroup observer in init then resets isFan and the button text.
                    viewModel.quitFanGroup(UserInfoManager.userId.toString(), liverId)
                    dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) = dismiss()
            }
        }.show(childFragmentManager, "goOutFanGroup")
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        groupViewpager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                // Uses titles.size, which equals the three pages added in onCreate; getItem
                // indexes fragments by the same position.
                return titles.size
            }
        }
        // With a limit of 3 all pages stay alive, so switching tabs does not recreate them.
        groupViewpager.offscreenPageLimit = fragments.size
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        val navLineView = ImageView(requireContext())
        navLineView.setImageResource(R.drawable.shape_white20)
        realLoveTablayout.navLineView = navLineView
        realLoveTablayout.setupWithViewPager(tabAdapter, groupViewpager, 0)
        // Without the charge option, the dialog opens on the second page, the member list.
        if(!isShowCharge) groupViewpager.currentItem = 1
    }

    /**
     * 设置 排行榜弹出框
     */
    private fun initRankAndRuleClicks() {
        /**
         * 排行榜的点击
         */
        tv_ranknum.setOnClickListener {
            val rankingDialog = FanRankingDialog(liverId.toInt())
            rankingDialog.mDefaultListener = object : BaseDialogFragment.BaseDialogListener {

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    rankingDialog.dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    rankingDialog.dismiss()
                }
            }
            // A fresh dialog is never added yet, so this only returns early when a fragment tagged
            // "rankingDialog" is already showing, which prevents stacking duplicates.
            if (childFragmentManager.findFragmentByTag("rankingDialog") != null && !rankingDialog.isAdded)
                return@setOnClickListener
            rankingDialog.show(childFragmentManager, "rankingDialog")
        }

        //规则的点击
        img_rule.setOnClickListener {
            // 进入粉团规则界面
            val model = WebTransportModel()
            model.url = WebUrlConfig.fanGroupRule
            val dialogFragment = WebDialogFragment.newInstance()
            dialogFragment.setTransportModel(model)
            dialogFragment.show(childFragmentManager)
        }
    }
}
