/*
 * Shows one page at a time of an anchor ranking: the gift list (type "1") or the VIP list (type
 * "2"), chosen by the "whoid" argument that newInstance stores. initView builds the adapter and a
 * SmartRefreshHelper and wires the previous/next buttons. Every request goes through fetchPage to
 * the view model, and results come back through observeLiveData into applyListResult, which
 * records the next page index and sets the button states. The fields page and nextPage hold the
 * paging state shared by the buttons, onResume and the follow callback, and tapping the empty view
 * starts the identity check, permission check and live-room launch.
 */
package com.talbevia.live.activity.ranklist.fragment

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.LiveViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.AnchorLiveGiftModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.constants.AuthType
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.liverroom.dialog.CameraPemissionDialog
import kotlinx.android.synthetic.main.fragment_blank.*
import java.util.Calendar

@SuppressLint("ValidFragment")
class LiveListFragment : BaseFragment<LiveViewModel>() {
    /**
     * Current page number, 1-based; previous clamps it at 1 and next copies nextPage into it.
     */
    var page = 1

    var type = "1"
    /**
     * Next page index from the last result; -1 means there is no next page, and it also disables
     * the next button.
     */
    var nextPage = -1
    lateinit var rankListAdapter: LiveListAdapter
    /**
     * Shared by both page buttons, so a tap on either one within clickInterval ms of the last
     * accepted tap is ignored.
     */
    private var lastClickTime: Long = 0
    val clickInterval: Int = 300

    private lateinit var smartRefreshHelper: SmartRefreshHelper<AnchorLiveGiftModel>

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_blank
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        if (arguments != null) {
            // Only "1" or "2" creates an adapter, and rankListAdapter must be set before it is
            // attached below.
            type = "${arguments!!.getString("whoid")}"
            if (type == "1")
                rankListAdapter = LiveListAdapter(1).apply {
                    listIndex = 1
                }
            else if (type == "2")
                rankListAdapter = LiveListAdapter(2).apply {
                    listIndex = 1
                }

        }
        activity?.let {
            // Vertical scrolling is turned off, so rows change only through the page buttons.
            val linearLayoutManager = object : LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recycler_view_blank.layoutManager = linearLayoutManager
            recycler_view_blank.adapter = rankListAdapter
            refresh_layout.setEnableRefresh(false)
            refresh_layout.setEnableLoadMore(false)
            // The lambda's page is the helper's own parameter, not the field, and the request asks
            // for the page after it.
            smartRefreshHelper = SmartRefreshHelper(rankListAdapter, recycler_view_blank, refresh_layout, emptyView, 10, 0, true) { page -> fetchPage(page + 1) }
            smartRefreshHelper.refresh()

            emptyView.setOnLayoutClickListener {
                LoadingDialog.getInstance().showLoadingDialog(activityContext)
                gotoLive()
            }
        }
        // Only follow_type 0 sends a follow request; other values do nothing.
        rankListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val anchorData = rankListAdapter.data[position]
            if (anchorData != null) {
                when (anchorData.follow_type) {
                    0 -> {
                        viewModel.followUser(anchorData, "follow")
                    }
                }
            }
        }

        tx_previouspage.setOnClickListener {
            // 防止重复点击
            val currentTime = Calendar.getInstance().timeInMillis
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                playScaleAnimation(tx_previouspage)
                // Example: on page 1 this stays 1 and page 1 is fetched again.
                page = if (page <= 1) 1 else page - 1
                fetchPage(page)
            }
        }
        tx_nextpage.setOnClickListener {
            // 防止重复点击
            val currentTime = Calendar.getInstance().timeInMillis
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                playScaleAnimation(tx_nextpage)
                // When nextPage is -1 the page is unchanged and the same page is requested again.
                if (nextPage != -1)
                    page = nextPage
                fetchPage(page)
            }
        }
    }

    // 播放缩放动画
    private fun playScaleAnimation(view: View) {
        // Both axes go from 0.9 back to 1.0 together over 300 ms, giving a short press effect.
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.duration = 300
        animatorSet.start()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the foreground always restarts at page 1, even if the user had paged
        // forward.
        page = 1
        fetchPage(1)
    }

    private fun hasRecordAndCameraPermission(): Boolean {
        // With no context, let yields null, the comparison is false, and && stops before
        // requireContext is reached.
        val hasRecordPermission = context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.RECORD_AUDIO
            )
        } == PackageManager.PERMISSION_GRANTED

        return hasRecordPermission && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun gotoLive(){
        // A missing user info gives null, which fails this check and leads to identity auth.
        if(UserInfoManager.getUserInfo()?.authStatus == AuthType.OK.type){
            if(hasRecordAndCameraPermission()){
                openLiveRoom()
            }else{
                // The loading dialog shown by the empty-view tap is closed only when this dialog
                // reports onClose, or in onStop.
                val dialog = CameraPemissionDialog()
                dialog.permissionListener = object: CameraPemissionDialog.PermissionListener {
                    override fun onClose() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }

                }
                fragmentManager?.let {
                    dialog.show(it)
                }
            }
        }else{
            goToIdentityAuth()
        }
    }

    private fun goToIdentityAuth(){
        PRouter.navigate(context, "/userCenter/identityAuth")
    }

    private fun openLiveRoom(){
        val postcard = ARouter.getInstance().build("/liveroom/LiverLiveRoomActivity")
            .withString("roomId", UserInfoManager.getUserId().toString())
        PRouter.navigate(context, postcard)
    }

    companion object {
        fun newInstance(whoid: String): LiveListFragment {
            val args = Bundle()
            args.putString("whoid", whoid)
            val fragment = LiveListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun observeLiveData(){
        // Gift and VIP results are handled the same way; a null result shows empty-view state 2
        // and hides the paging row.
        viewModel.showAnchorVIPData.observe(this){
            it?.let {
                applyListResult(it)
            }
            if(it == null){
                smartRefreshHelper.refreshEmptyView(2)
                llpageturn.visibility = View.GONE
            }
        }
        viewModel.showAnchorGiftData.observe(this){
            it?.let {
                applyListResult(it)
            }
            if(it == null){
                smartRefreshHelper.refreshEmptyView(2)
                llpageturn.visibility = View.GONE
            }
        }
        // Any non-null follow result reloads the current page, so the row shows its new follow
        // state.
        viewModel.followLiveData.observe(this){
            it?.let {
                fetchPage(page)
            }
        }
    }

    fun applyListResult(result: CommonListResult<AnchorLiveGiftModel>) {
        // nextPage is stored before the button states are set, because the next-button check reads
        // it.
        nextPage = result.npi
        if (result.data.size > 0) {
            llpageturn.visibility = View.VISIBLE
            // The previous button is disabled on page 1 and enabled on later pages.
            if (page <= 1) {
                setButtonState(tx_previouspage, R.drawable.bg_nopress,false)
            } else {
                setButtonState(tx_previouspage, R.drawable.shape_rank_item_bg,true)
            }

            if (nextPage == -1) {
                setButtonState(tx_nextpage,R.drawable.bg_nopress,false)
            } else {
                setButtonState(tx_nextpage,R.drawable.shape_rank_item_bg,true)
            }
        } else {
            // An empty page hides the paging row and disables both buttons.
            llpageturn.visibility = View.GONE
            setButtonState(tx_previouspage,R.drawable.bg_nopress,false)
            setButtonState(tx_nextpage,R.drawable.bg_nopress,false)
        }
        // The helper always gets the data, including an empty list, so it can update the list and
        // the empty view.
        smartRefreshHelper.onFetchDataFinish(result.data)
    }

    fun setButtonState(view: View, drawable:Int,isEnabled:Boolean){
        view.setBackgroundDrawable(resources.getDrawable(drawable))
        // A disabled view does not fire its click listener, so a disabled button cannot change the
        // page.
        view.isEnabled = isEnabled
    }

    /**
     * The rank offset comes from the field page, not from pageno, at five ranks per page: page 3
     * gives listIndex 11.
     */
    fun fetchPage(pageno:Int){
        // 更新每页开始rank
        rankListAdapter?.listIndex = ((page-1)*5)+1
        // 1 礼物  2贵宾
        if(type == "1"){
            viewModel.loadAnchorGifts(UserInfoManager.getUserId(), pageno)
        }else if(type == "2"){
            viewModel.loadAnchorVip(UserInfoManager.getUserId(), pageno)
        }
    }

    /**
     * Closes any loading dialog left open by the go-live path once the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

}
