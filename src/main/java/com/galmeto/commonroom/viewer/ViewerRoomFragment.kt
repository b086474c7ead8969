/*
 * The viewer's subclass creates its header, footer and activity-scoped view models lazily. In
 * initView it adds a chat view to flRoomChat and feeds it from the channel's listeners, skipping
 * shielded users. Footer buttons open the gift panel and the red-packet sender; header buttons
 * follow the anchor or open the Maotai draw. A tapped transfer danmaku enters another room through
 * EnterRoomVm, clears the shield set and joins the new room through LivingRoomManager.
 * onDestroyView clears the chat, gift, red-packet and Maotai listeners before the base cleanup.
 */
package com.galmeto.commonroom.viewer

import android.view.View
import android.widget.FrameLayout
import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.danmaku.DanmuOnClick
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.helper.im.imnew.im.IChatLineMsg
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMMessage
import com.galmeto.commonroom.widget.redpack.RedpackView
import com.galmeto.module.redenvelopes.RedpackRoomSendDialog
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.widget.ChatView
import com.galmeto.commonroom.fragment.RoomFragment
import com.galmeto.commonroom.vm.PkVm
import com.galmeto.commonroom.vm.RoomVm
import com.galmeto.commonroom.widget.FooterView
import com.galmeto.commonroom.widget.HeaderView
import com.galmeto.commonroom.maotai.WinMaotaiDialog
import com.galmeto.live.room.maotai.dialog.MtAniAwardDialog
import com.galmeto.base.env.ConstantCacha
import com.meldenix.vm.ActivityVmFac

/**
 * The room page a viewer sees.
 */
class ViewerRoomFragment : RoomFragment() {

    /**
     * Uses the activity's store with the same factory and extras as the activity's own get call,
     * so both share one ViewerRoomVm.
     */
    private val roomVmLazy = lazy {
        requireActivity().run {
            ViewModelProvider(this, ActivityVmFac(application, intent.extras, this)).get(ViewerRoomVm::class.java)
        }
    }
    /**
     * The first read must come after the fragment is attached, since requireActivity throws before
     * then.
     */
    val viewerRoomVm: ViewerRoomVm get() = roomVmLazy.value

    /**
     * One header per fragment instance; the base onViewCreated adds it to flRoomHeader.
     */
    private val headerLazy = lazy { ViewerHeaderView(requireContext()) }
    val viewerHeaderView: ViewerHeaderView get() = headerLazy.value

    private val footerLazy = lazy { ViewerFooterView(requireContext()) }

    override fun getLayoutId(): Int = R.layout.fragment_viewer_room

    override fun getRoomVm(): RoomVm? = viewerRoomVm

    /** The room's PK as its viewers see it. */
    private val pkVmLazy = lazy {
        // Uses the activity's store, so every page of the activity shares one PkVm.
        requireActivity().run { ViewModelProvider(this, ActivityVmFac(application, intent.extras, this)).get(PkVm::class.java) }
    }

    override fun getPkVm(): PkVm? = pkVmLazy.value

    override fun getHeaderView(): HeaderView? = viewerHeaderView

    override fun getFooterView(): FooterView = footerLazy.value

    private val chatView by lazy { ChatView(requireContext()) }

    /** Users whose lines this room no longer shows (不看TA发言), until the room is entered again. */
    private val shieldedUids = HashSet<String>()

    /** The room's chat lines, gifts and red packets, as the room's IM channel brings them. */
    private fun listenToChannel() {
        // The shield is checked as each line arrives; lines already shown stay.
        channelMsgVm.chatLineListener = { if (it.getSendUid() !in shieldedUids) chatView.addChatLine(it) }
        channelMsgVm.giftAnimationListener = {
            chatView.addChatLine(roomNotice("${it.userName} 给 ${it.otherName} 送出 ${it.giftAmount} 个 ${it.name}", it.uid))
        }
        // The payload is a JSON string parsed into RedpacketModel.
        channelMsgVm.redPacketListener = { redpackView.showPacket(JsonUtil.fromJson(it, RedpacketModel::class.java)) }
        // The packet to close is named by the event's flag.
        channelMsgVm.fansRedPackEndListener = { redpackView.closePacket(it.flag) }
    }

    /** A notice line in the room's chat about what a user did (ChatView drops lines of no sender). */
    private fun roomNotice(text: String, uid: String) = object : IChatLineMsg {
        override fun getHtmlContent() = text
        override fun getTimMsg() = TIMMessage()
        override fun getAction() = "10"
        override fun getSendUid() = uid
    }

    /** Enters the room a tapped transfer points to, in place of this one. */
    private val enterRoomVm by lazy { ViewModelProvider(this)[EnterRoomVm::class.java].also { it.supportFM = childFragmentManager } }

    /**
     * Looked up on first use, which needs the view to exist.
     */
    private val redpackView by lazy { requireView().findViewById<RedpackView>(R.id.redpackView) }

    override fun initView() {
        super.initView()
        // The chat is added here, after the base page has run setupContent.
        requireView().findViewById<FrameLayout>(R.id.flRoomChat).addView(chatView)
        listenToChannel()
        viewerRoomVm.onLiverFollowLiveData.observe(viewLifecycleOwner, Observer { viewerHeaderView.setFollowed(it) })
        // The notice is credited to the current user.
        redpackView.setOpenCallback { _, notify -> chatView.addChatLine(roomNotice(notify, UserInfoManager.userId.toString())) }
        getFooterView().findViewById<View>(R.id.tvGift).setOnClickListener {
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                .newGiftDialog(if (liveRoomSession?.isJyRoom() == true) 2 else 0).show(childFragmentManager)
        }
        getFooterView().findViewById<View>(R.id.tvRedpack).setOnClickListener {
            // A tap before the first room update does nothing.
            val session = liveRoomSession ?: return@setOnClickListener
            RedpackRoomSendDialog.newInstance(session.getAnchorUid(), session.liveModel?.host?.username ?: "") { dialog, _ -> dialog.dismiss() }
                .show(childFragmentManager, "RedpackRoomSendDialog")
        }
        viewerHeaderView.findViewById<View>(R.id.ivMaotai).setOnClickListener { showMaotai() }
        // Counts refresh only while a Maotai dialog is still added.
        channelMsgVm.maotaiSendListener = { maotaiDialog?.takeIf { it.isAdded }?.refreshCounts() }
        channelMsgVm.mtGrabAwardListener = {
            MtAniAwardDialog.newInstance(it).show(childFragmentManager)
            maotaiDialog?.takeIf { d -> d.isAdded }?.reloadData()
        }
        channelMsgVm.danmakuActionManagercs.danmuOnClick = DanmuOnClick { enterRoomVm.startEnterRoom(it) }
        // The shield set is emptied before the new room is joined, so shields never carry over
        // between rooms.
        enterRoomVm.entenModelLiveData.observe(viewLifecycleOwner) { shieldedUids.clear(); LivingRoomManager.joinRoom(ViewerRoomSession(it.liveModel, it.entenModel)) }
        // The follow request sends true and the room title; the button hides when
        // onLiverFollowLiveData reports the result (see 734).
        viewerHeaderView.setOnFollowClick {
            liveRoomSession?.let { viewerRoomVm.followUser(true, it.title) }
        }
    }

    private var maotaiDialog: WinMaotaiDialog? = null

    /** The Maotai draw from the header's entry; joining opens the gift panel on the Maotai gift. */
    private fun showMaotai() {
        // Each call makes a new dialog and replaces the reference that the channel listeners use.
        maotaiDialog = WinMaotaiDialog().apply {
            joinAction = {
                (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                    .newGiftDialog(0, 1, ConstantCacha.GIFT_MAOTAI.toInt()).show(this@ViewerRoomFragment.childFragmentManager)
            }
        }
        maotaiDialog!!.show(childFragmentManager)
    }

    override fun registerCallManagerEvents() {
        // The base bindings come first; the viewer then adds the follow and shield calls.
        super.registerCallManagerEvents()
        CallManager.instance.uiCall.roomCall.onFollowChanged = { viewerHeaderView.setFollowed(it) }
        // A HashSet, so shielding the same user twice changes nothing.
        CallManager.instance.uiCall.roomCall.onShieldUser = { shieldedUids.add(it) }
    }

    override fun onDestroyView() {
        // Cleared before super, so no channel event reaches the chat or red-packet views after the
        // view is gone.
        channelMsgVm.chatLineListener = null
        channelMsgVm.giftAnimationListener = null
        channelMsgVm.redPacketListener = null
        channelMsgVm.fansRedPackEndListener = null
        channelMsgVm.maotaiSendListener = null
        channelMsgVm.mtGrabAwardListener = null
        super.onDestroyView()
    }
}
