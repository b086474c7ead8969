/*
 * The abstract base page inflates the subclass's layout and puts the header and footer into their
 * frames. In onViewCreated it then registers with LivingRoomManager, the PK and link-mic view
 * models and the activity-shared channel view model, wiring their data to the header, banner pager
 * and danmaku channels. After that it runs bindGiftAnimations, setupContent, initView and
 * registerCallManagerEvents in that order, so subclass hooks find the header, footer and gift
 * views already attached. onRoomUpdate keeps the latest session for later lookups, and
 * onDestroyView undoes the registrations.
 */
package com.galmeto.commonroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.example.module_fangroup.dialog.RealLoveDialog
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.helper.SayHelloManager
import com.galmeto.commonroom.R
import com.galmeto.commonroom.adapter.ImagePagerAdapter
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.dialog.PersonalInfoFragmengDailog
import com.galmeto.commonroom.dialog.PinganAniDialogFragment
import com.galmeto.commonroom.dialog.RoomMemberDialog
import com.galmeto.commonroom.dialog.SendMessageDialog
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.vm.ChannelMsgVm
import com.galmeto.commonroom.vm.RoomVm
import com.galmeto.commonroom.vm.PkVm
import com.galmeto.commonroom.vm.LinkMicVm
import com.quararen.mavenexampleproject.userInoom.UserJoinFanGroupView
import com.galmeto.commonroom.widget.CarouselViewPager
import com.galmeto.commonroom.widget.FooterView
import com.galmeto.commonroom.widget.HeaderView
import com.galmeto.commonroom.widget.PullView
import com.galmeto.danmaku.view.DanmakuChannel
import com.galmeto.danmaku.view.Danmakuchuansong
import com.galmeto.danmaku.view.TopNotifyAnimDanmu
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager

/**
 * The room's page, for anchor and viewers alike: the stream, the header and the footer the subclass provides, and
 * the room's UI calls bound while it is shown. It follows the room through LivingRoomManager.
 */
abstract class RoomFragment : Fragment(), RoomStatusMonitor {

    /** The room shown, from its first update on. */
    var liveRoomSession: LiveRoomSession? = null

    /** The room's IM channel (chat lines, notices, kicks), shared by the activity's room pages. */
    val channelMsgVm: ChannelMsgVm by createViewModelLazy(
        ChannelMsgVm::class, ActivityViewModelStoreProvider(this), ActivityVmFactoryProvider(this)
    )

    /**
     * The layout must hold flRoomFooter, and flRoomHeader when a header is given, since both are
     * looked up without a null check; flRoomChat, pullView, the banner pager and the danmaku
     * channels are optional.
     */
    abstract fun getLayoutId(): Int

    /**
     * Returning null skips the banner, guard-week and coin observers.
     */
    abstract fun getRoomVm(): RoomVm?

    abstract fun getHeaderView(): HeaderView?

    abstract fun getFooterView(): FooterView

    /**
     * Returning null skips registering the PK monitor here and removing it in onDestroyView.
     */
    open fun getPkVm(): PkVm? = null

    /**
     * Returning null skips the link-mic monitor.
     */
    open fun getLinkMicVm(): LinkMicVm? = null

    /** The line that shows a user joining the anchor's fan group. */
    open fun getFanGroupView(): UserJoinFanGroupView? = null

    /** Where the room's animations land. */
    open fun getAnimTargetView(): View? = null

    /** The room's own content, before its views are set up. */
    open fun setupContent() {
    }

    /**
     * Created on first use, and only when a PkVm exists; onDestroyView removes the same instance.
     */
    private val pkMonitor by lazy { RoomPkMonitor(this) }

    /** Shows the room's linked members in the footer's link state. */
    private val linkMicMonitor = object : LinkMicVm.LinkMicStatusMonitor {
        // onRefresh and onMemberChanged do nothing; only the full member list reaches the footer.
        override fun onRefresh() {
        }

        override fun onMemberChanged(ids: String) {
        }

        override fun onMembersChanged(linkMicInfo: List<LinkMicInfoBean>) {
            getFooterView().updateLinkMicList(linkMicInfo)
        }
    }

    /** The chat area's own height, kept while a PK shortens it. */
    private var chatHeight: Int? = null

    /**
     * Fits the chat area to a PK of pkType (0 plain, 1 ranked) under the PK's view, or gives it its own height
     * back when pkType is [NO_PK].
     */
    open fun adjustChatHeight(pkType: Int) {
        // Returns without change when the view is gone or the layout has no flRoomChat.
        val chat = view?.findViewById<FrameLayout>(R.id.flRoomChat) ?: return
        val params = chat.layoutParams
        // The first call records the height as laid out, so every later NO_PK call restores that
        // value and never a shortened one.
        if (chatHeight == null) chatHeight = params.height
        // PK types 0 and 1 get the same result. Example: a 900-pixel chat on a 2400-pixel screen
        // gets min(900, 600) = 600 during a PK, and NO_PK gives back 900.
        params.height = if (pkType == NO_PK) chatHeight!! else minOf(chatHeight!!, resources.displayMetrics.heightPixels / 4)
        chat.layoutParams = params
    }

    open fun onTick(time: Int) {
    }

    open fun setLoading(loading: Boolean) {
    }

    open fun clearViewCache() {
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHeaderView()?.let { view.findViewById<FrameLayout>(R.id.flRoomHeader).addView(it) }
        view.findViewById<FrameLayout>(R.id.flRoomFooter).addView(getFooterView())
        // The PullView observes the fragment's lifecycle, not the view's.
        view.findViewById<PullView>(R.id.pullView)?.let { lifecycle.addObserver(it) }
        // From here on the page receives onRoomUpdate; it is removed in onRoomDetach and again in
        // onDestroyView.
        LivingRoomManager.addMonitor(this)
        getPkVm()?.addPkStatusMonitor(pkMonitor)
        getLinkMicVm()?.addMonitor(linkMicMonitor)
        // A payload with null data shows as an empty member list.
        channelMsgVm.roomMemberLiveData.observe(viewLifecycleOwner) { getHeaderView()?.updateMemberList(it.data ?: emptyList()) }
        channelMsgVm.christmasLiveData.observe(viewLifecycleOwner) { getHeaderView()?.showChristmasBanner(it) }
        getRoomVm()?.bannerListLiveData?.observe(viewLifecycleOwner) { banners ->
            val pager = view.findViewById<CarouselViewPager>(R.id.vpRoomBanner) ?: return@observe
            pager.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The adapter is rebuilt on each emission and takes the anchor uid from the session
            // current at that moment, or an empty string before the first room update.
            pager.adapter = ImagePagerAdapter(requireContext(), pager, banners, BannerClickListener(liveRoomSession?.liveModel?.uid ?: "", requireContext(), this))
        }
        channelMsgVm.pinganLiveData.observe(viewLifecycleOwner) { PinganAniDialogFragment.newInstance(it).show(childFragmentManager) }
        getRoomVm()?.guardWeekLiverData?.observe(viewLifecycleOwner) { getHeaderView()?.setGuardWeekInfo(it) }
        // This is a plain callback, not live data, so it would outlive the view; onDestroyView
        // sets it back to null.
        channelMsgVm.guardWeekListener = { getHeaderView()?.setGuardWeekInfo(it) }
        channelMsgVm.setWatchNumLiveData.observe(viewLifecycleOwner) { getHeaderView()?.setWatchCount(it.toInt()) }
        // Progress counts as full once coinNum has reached maxCoinNum; a payload with null data
        // skips the update.
        getRoomVm()?.coinBeanLiveData?.observe(viewLifecycleOwner) { it.data?.run { getHeaderView()?.showCoinProgress(coinNum, maxCoinNum, gold_num, coinNum >= maxCoinNum) } }
        // Each danmaku view is both added to its manager and given that manager as its listener.
        view.findViewById<TopNotifyAnimDanmu>(R.id.topNotifyDanmu)?.let { channelMsgVm.topNotifyManagerOne.addChannel(it); it.setListener(channelMsgVm.topNotifyManagerOne) }
        view.findViewById<DanmakuChannel>(R.id.danmakuChannel)?.let { channelMsgVm.danmakuActionManager.addChannel(it); it.setListener(channelMsgVm.danmakuActionManager) }
        view.findViewById<Danmakuchuansong>(R.id.transferChannel)?.let { channelMsgVm.danmakuActionManagercs.addChannel(it); it.setListener(channelMsgVm.danmakuActionManagercs) }
        // The cast needs the layout's root to be a ViewGroup.
        bindGiftAnimations(view as ViewGroup)
        setupContent()
        initView()
        registerCallManagerEvents()
    }

    open fun initView() {
    }

    /** Sets the room's UI calls, bound by the room's screen, to this page; subclasses add theirs after calling this. */
    open fun registerCallManagerEvents() {
        // Assigning these replaces whatever the shared CallManager's uiCall held, so the page that
        // registered last receives the calls.
        CallManager.instance.uiCall.sendMessageCall = { channelId, anchorName, isNoWords, _, _ ->
            SendMessageDialog().showDialog(
                childFragmentManager, liveRoomSession?.title, anchorName, channelId,
                false, false, isNoWords, false, SendMessageDialog.msgTypeDefault
            )
        }
        CallManager.instance.uiCall.roomCall.onUserClick = { uid -> showPersonalInfo(uid) }
        CallManager.instance.uiCall.roomCall.onAtUser = { uid, name, isNoWords, isAtMode, type ->
            SendMessageDialog().showDialog(
                childFragmentManager, uid, name, liveRoomSession?.roomId, isAtMode, false, isNoWords, false, type
            )
        }
        CallManager.instance.uiCall.roomCall.onPrivateChat = { uid ->
            SayHelloManager.checkGoPrivateChat(requireActivity(), uid, false, viewLifecycleOwner)
        }
        CallManager.instance.uiCall.roomCall.onWatchNumClick = {
            RoomMemberDialog.newInstance(liveRoomSession?.title ?: "").show(childFragmentManager, "RoomMemberDialog")
        }
        CallManager.instance.uiCall.roomCall.onRealLoveClick = { uid ->
            RealLoveDialog.newInstance(uid, LivingRoomManager.getRole() != RoleType.type_room_owner).apply {
                // A member's card opens only when the dialog reports code 0.
                listener = { code, member -> if (code == 0) showPersonalInfo(member) }
            }.show(childFragmentManager, "RealLoveDialog")
        }
    }

    /** A user's card in this room. */
    fun showPersonalInfo(uid: String) {
        // Nothing is shown until the first room update has set the session.
        val session = liveRoomSession ?: return
        // The card gets the room's IM group conversation, looked up by the session id.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, session.sessionId)
        PersonalInfoFragmengDailog().apply {
            setRoomInfo(session.title, uid, session.entenModel, conversation, 0)
        }.show(childFragmentManager, "PersonalInfoFragmengDailog")
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        // Any session that is not a LiveRoomSession throws a ClassCastException here.
        liveRoomSession = roomSession as LiveRoomSession
    }

    override fun onRoomDetach() {
        LivingRoomManager.removeMonitor(this)
    }

    override fun onDestroyView() {
        LivingRoomManager.removeMonitor(this)
        // The same monitor instances added in onViewCreated are removed before super tears the
        // view down.
        getPkVm()?.removePkStatusMonitor(pkMonitor)
        getLinkMicVm()?.removeMonitor(linkMicMonitor)
        channelMsgVm.guardWeekListener = null
        super.onDestroyView()
    }

    companion object {
        /** The pkType of [adjustChatHeight] when no PK goes on. */
        const val NO_PK = -1
    }
}
