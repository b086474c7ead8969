/*
 * Shows a paged list of chat-room members for the fan group of targetUid, and lets the current
 * user mute or unmute each member. initData injects the route extras and then sets up the
 * RecyclerView. The base class calls onFetchListener, which asks FanViewModel for a page, and that
 * page returns through fanListInChatLiveData into the smart recycler. Tapping mute sends the row
 * position to the view model. When that position comes back on bannedToPost, the row's noword flag
 * switches between 1 and 2.
 */
package com.example.module_fangroup.activity

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.ChatManagerAdapter
import com.example.smart.smartpack.base.activity.BaseRecycleViewActivity
import com.meldenix.vm.ActivityVmFac
import com.meldenix.vm.LoadingObserverView
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.ChatRoomBean
import com.galmeto.base.helper.UserInfoManager

@Route(path = "/fan/manager")
class ChatManagerActivity : BaseRecycleViewActivity<ChatRoomBean>(),LoadingObserverView {
    var page = 1
    /**
     * ARouter injection in initData fills this from the "auidd" extra. It stays "0" if the extra
     * is absent.
     */
    @Autowired(name = "auidd", required = true)
    @JvmField
    var targetUid: String = "0"
    /**
     * The factory receives the launch extras, so the view model sees the same route arguments as
     * this activity and lives in its store.
     */
    private val fanViewModel: FanViewModel by ViewModelLazy(
        FanViewModel::class,
        { viewModelStore },
        { ActivityVmFac(this.application, intent.extras,this) }
    )
    private val adapter by lazy {
        ChatManagerAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_jinyan -> { //禁言
                        // A selected mute button means the member is already muted, so the request
                        // removes the mute ("del"); otherwise it adds one. The position goes with
                        // the request so the reply can find the row again.
                        if (view.isSelected){
                            fanViewModel.setFansGroupNoSpeaking(position,
                                UserInfoManager.getUserId(),
                                this.data[position].uid, UserInfoManager.getUserId(),
                                "del")
                        }else{
                            fanViewModel.setFansGroupNoSpeaking(position,
                                UserInfoManager.getUserId(),
                                this.data[position].uid, UserInfoManager.getUserId(),
                                "add")
                        }
                    }
                    R.id.img_head->{
                        val item = getAdapter().data[position]
                        PRouter.navigate(
                            this@ChatManagerActivity, ARouter.getInstance()
                                .build("/userCenter/userHome")
                                .withInt("uid", item.uid.toInt())
                        )
                    }
                }
            }
        }
    }

    override val emptyView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_emptydata, null)
    }


    override fun getLayoutId(): Int = R.layout.activity_chatmanager

    override fun getBackIcon() = R.drawable.btn_back_black


    override fun getAdapter(): BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {
        return adapter
    }

    /**
     * The page index from the base class is raised by one before it is sent, and the page size is
     * always 10. For example, an index of 0 requests page 1.
     */
    override val onFetchListener: (Int) -> Unit = {
        fanViewModel.loadFansGroupManagement(
            UserInfoManager.getUserInfo()?.uid.toString(),
            targetUid,
            it + 1,
            10
        )
    }

    override fun getTitleText() = "聊天室管理"

    override fun initData() {
        // This must run before any fetch, so that targetUid holds the routed value and not the
        // default "0".
        ARouter.getInstance().inject(this)
        initRecyclerView()
    }

    private fun initRecyclerView() {

        findViewById<RecyclerView>(R.id.recycleview_fans).run {
            adapter = this@ChatManagerActivity.getAdapter()
            layoutManager = LinearLayoutManager(this@ChatManagerActivity)
        }
        // Pin the no-data view to the bottom of the empty view's container
        val set = ConstraintSet()
        set.clone(emptyView.findViewById<ConstraintLayout>(R.id.ppp))
        set.connect(R.id.llNoData, ConstraintSet.BOTTOM, R.id.ppp, ConstraintSet.BOTTOM)
        set.applyTo(emptyView.findViewById<ConstraintLayout>(R.id.ppp))
    }


    override fun observeData() {
        fanViewModel.fanListInChatLiveData.observe(this, Observer {
            if (it != null){
                // The no-data view appears only when the list is still empty and the new page is
                // empty too. An empty later page keeps the rows already shown.
                if (it.isEmpty()&&adapter.data.size==0){
                    setNoData()
                }else{
                    hideNoData()
                }
                getSmartRecycler().loadMore(it, true)
            }else{
                // A null result shows the no-data view even if rows are already listed.
                setNoData()
                getSmartRecycler().loadMore(it, true)
            }
        })
        // A value already held when observing starts belongs to an earlier screen and is skipped.
        var skipReplay = fanViewModel.bannedToPost.value != null
        fanViewModel.bannedToPost.observe(this, Observer {
            if (skipReplay) {
                skipReplay = false
                return@Observer
            }
            // The emitted value is an adapter position. A row with noword 1 becomes 2 and one with
            // 2 becomes 1. Any other value stays as it is, but the list is still redrawn.
            when(adapter.data[it].noword){
                1->adapter.data[it].noword = 2
                2->adapter.data[it].noword = 1
            }

            adapter.notifyDataSetChanged()
        })
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun isRefreshEnable(): Boolean = true

    override fun isLoadMoreEnable(): Boolean = true

    override fun onRetry() {

    }
}
