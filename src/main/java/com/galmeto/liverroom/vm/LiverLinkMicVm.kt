/*
 * Handles incoming link-mic requests on the anchor side. Each request is checked against device
 * support, the player count, PK auto-play, a set of blocked users and any open review dialog. A
 * request that passes fetches the user's profile and shows an accept/reject dialog. Accepting
 * sends an IM acceptance, reports to the server, starts stream mixing, then reloads link-mic info.
 * Cancelling asks the server to stop mixing before the viewer's player is stopped and the group is
 * told to refresh. playerMap, inherited from the base class, is the shared state: its size is the
 * link count, and onMembersUpdated reconciles it against a member list.
 */
package com.galmeto.liverroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.LinkMicAcceptImMsg
import com.galmeto.base.helper.im.imnew.im.LinkMicMemberJoinNotify
import com.galmeto.base.helper.im.imnew.im.LinkMicRejectImMsg
import com.galmeto.base.helper.im.imnew.im.LinkMicReqImMsg
import com.galmeto.base.helper.im.imnew.im.LinkRefreshMic
import com.galmeto.base.helper.im.imnew.im.kickOutLinkMicMember
import com.galmeto.base.helper.im.imnew.im.sendMemberExitNotify
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.commonroom.vm.LinkMicVm
import com.galmeto.liverroom.dialog.linkmic.RecevLinkDialog
import com.tencent.rtmp.ITXLivePlayListener

class LiverLinkMicVm(application: Application, bundle: Bundle?) : LinkMicVm(application, bundle) {

    /** 已拒绝过的用户 ID 集合，用于忽略重复请求 */
    var rejectedPeerIds = HashSet<String>()

    /** 收到连麦请求时显示的弹窗 */
    var linkDialog: RecevLinkDialog? = null

    /** 当前连麦用户数量 */
    val linkMicCount: Int get() = playerMap.size

    /**
     * super.initData runs first so the base class is set up before these handlers are registered
     * on msgListener under the keys "10001", "10004" and "10005".
     */
    override fun initData() {
        super.initData()
        // The checks run in order and the first one that fails sends its own reason. For example,
        // with three players already linked, a blocked user gets the over-limit reason, not the
        // blocked one.
        msgListener.putActionHandler<LinkMicReqImMsg>("10001") observe@{
            // 低于 API18 的设备不支持连麦
            if (!isLinkMicSupported) {
                rejectLinkMic(it.userId, "主播端不支持连麦")
                return@observe
            }
            // 超过最大连麦人数，拒绝连麦请求
            if (linkMicCount >= 3) {
                rejectLinkMic(it.userId, "主播端连麦人数超过最大限制")
                return@observe
            }
            // 自动播放中（PK），不允许连麦
            if (getLiveRoomSession()!!.isAutoPlay) {
                rejectLinkMic(it.userId, "主播正在PK中，不能接受你的连麦哦~")
                return@observe
            }
            // 已拒绝过的用户，不再处理
            if (rejectedPeerIds.contains(it.userId)) {
                rejectLinkMic(it.userId, "主播拒绝了您的连麦请求!")
                return@observe
            }
            // 如果已有未处理的连麦请求弹窗，拒绝后续请求
            linkDialog?.let { dialog ->
                if (dialog.isResumed && !dialog.isHidden) {
                    rejectLinkMic(it.userId, "请稍后，主播正在处理其它人的连麦请求")
                    return@observe
                }
            }

            // 获取连麦用户信息并显示审核弹窗
            fetchUserInfo(it.userId)
        }

        // 有用户加入连麦群组通知，刷新连麦信息
        msgListener.putActionHandler<LinkMicMemberJoinNotify>("10004") observe@{
            if (!TextUtils.isEmpty(it.paramBeen?.joinerID)) {
                // The reload is keyed by the anchor's own id, not the joiner's, so it fetches the
                // whole room's link-mic state.
                loadLinkMicInfo(UserInfoManager.userId.toString())
            }
        }

        // 有用户退出连麦群组通知，结束与其连麦
        msgListener.putActionHandler<sendMemberExitNotify>("10005") observe@{
            if (!TextUtils.isEmpty(it.paramBeen?.exiterID)) {
                // notify is false because the user has already left, so no kick message is sent to
                // them.
                cancelLinkMic(it.paramBeen?.exiterID!!, false)
            }
        }
    }

    /**
     * 获取请求连麦用户信息，用于展示审核弹窗
     */
    @SuppressLint("CheckResult")
    private fun fetchUserInfo(userId: String) {
        // If the profile fetch fails, the error is only printed, and the requester gets neither an
        // accept nor a reject.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).getUinfo(userId, UserInfoManager.userId)
            .subscribe({
                showRequestDialog(userId, this, it)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 显示连麦请求审核弹窗
     *
     * @param userId 请求连麦用户 ID
     * @param wm 当前 ViewModel
     * @param user 用户详细信息
     */
    private fun showRequestDialog(userId: String, wm: LiverLinkMicVm, user: UinfoModelWrap) {
        user.setUid(userId)
        // With no fragment manager available the request is dropped without a reply.
        val fragmentManager = wm.fragmentManagerProvider?.invoke() ?: return
        // 显示连麦请求审核弹窗
        val dialog = RecevLinkDialog.newInstance(user as UinfoModel)
        dialog.setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
            override fun onDialogNegativeClick(dialog: DialogFragment, more: Any) {
                // 判断是否要拉黑
                if (more is Boolean && more == true) {
                    wm.rejectedPeerIds.add(userId)
                }
                wm.rejectLinkMic(userId, "主播拒绝了您的连麦请求!")
            }

            override fun onDialogPositiveClick(dialog: DialogFragment, more: Any) {
                wm.acceptLinkMic(userId)
            }
        })
        // Storing the dialog lets the busy check in the request handler see it while it is on
        // screen.
        wm.linkDialog = dialog
        wm.linkDialog?.show(fragmentManager)
    }

    /**
     * 拒绝连麦请求
     *
     * @param peerId 对方用户 ID
     * @param reason 拒绝原因
     */
    fun rejectLinkMic(peerId: String, reason: String) {
        val linkMicRejectImMsg = LinkMicRejectImMsg()
        val rejectParam = LinkMicRejectImMsg.LinkMicRejectParam()
        rejectParam.reason = reason
        linkMicRejectImMsg.createMsg(rejectParam)
        // The reason text travels in the C2C message so the viewer sees why they were refused.
        ImSender.sendC2CTextMessage(peerId, linkMicRejectImMsg)

        // 上报连麦拒绝事件到服务端
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .anchorlmcorresponding(peerId, UserInfoManager.userInfo!!.uid, "2")
            .subscribe()
    }

    /**
     * 接受连麦请求
     *
     * @param peerId 对方用户 ID
     */
    fun acceptLinkMic(peerId: String) {
        val accept = LinkMicAcceptImMsg()
        val param = LinkMicAcceptImMsg.LinkMicAcceptParam()
        param.sessionID = UserInfoManager.userId.toString()
        accept.createMsg(param)
        ImSender.sendC2CTextMessage(peerId, accept)
        // The acceptance message goes out before mixing starts, so the viewer learns of acceptance
        // even if linkMixStart later fails.
        onLinkMicAccepted(peerId)
        // 上报连麦接受事件到服务端
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .anchorlmcorresponding(peerId, UserInfoManager.userInfo!!.uid, "1")
            .subscribe()
    }

    /** Mixes the accepted viewer's stream into the anchor's, then reloads the linked members. */
    @SuppressLint("CheckResult")
    private fun onLinkMicAccepted(peerId: String) {
        val liverId = UserInfoManager.userId.toString()
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .linkMixStart(peerId, liverId)
            .subscribe({ loadLinkMicInfo(liverId) }, { it.printStackTrace() })
    }

    /**
     * 取消主播和用户的连麦
     *
     * @param userId 对方用户 uid
     * @param notify 是否发送通知消息
     */
    @SuppressLint("CheckResult")
    fun cancelLinkMic(userId: String, notify: Boolean) {
        // With no players there is nothing to un-mix, so observers just receive an empty member
        // list.
        if (!hasPlayers()) {
            notifyMembersChanged(mutableListOf())
            return
        }
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .linkMixCancel(UserInfoManager.userInfo!!.uid, userId)
            .subscribe({}, {
                it.printStackTrace()
            }) {
                removeLinkMicPlayer(userId, notify)
            }

        // This runs right after subscribing, so it sees an empty map only if the map was already
        // empty or completion ran synchronously.
        if (playerMap.isEmpty()) {
            notifyRefresh()
            notifyMembersChanged(mutableListOf())
        }
    }

    override fun createPlayListener(micInfoBean: LinkMicInfoBean): ITXLivePlayListener {
        // Each player gets its own listener bound to that member's info, so its events know which
        // user to cancel.
        return LinkMicPlayListener(micInfoBean)
    }

    private fun removeLinkMicPlayer(userId: String, notify: Boolean) {
        // The listener is detached before removal so late play events from a stopped player cannot
        // trigger cancelLinkMic again.
        playerMap[userId]?.stopPlay(true)
        playerMap[userId]?.setPlayListener(null)
        playerMap.remove(userId)

        if (notify) {
            val kickMsg = kickOutLinkMicMember()
            kickMsg.createMsg(kickOutLinkMicMember.kickOutLinkMicMemberParam())
            ImSender.sendC2CTextMessage(userId, kickMsg)
        }

        loadLinkMicInfo(UserInfoManager.userId.toString())
        val linkRefreshMic = LinkRefreshMic()
        linkRefreshMic.createMsg()
        // The refresh goes to the room's group channel; with no session the channel id falls back
        // to an empty string.
        ImSender.sendGroupCustomMessage(getLiveRoomSession()?.getChannalId() ?: "", linkRefreshMic)
    }

    private fun removeAllLinkMicPlayers() {
        // Keys are copied first because removeLinkMicPlayer removes from playerMap while this loop
        // runs.
        val list = mutableListOf<String>()
        playerMap.entries.forEach {
            list.add(it.key)
        }
        list.forEach {
            removeLinkMicPlayer(it, true)
        }
    }

    /**
     * 根据混流返回的连麦用户信息初始化并播放连麦画面
     *
     * @param members 连麦用户列表
     */
    override fun onMembersUpdated(members: List<LinkMicInfoBean>) {
        // More than three players resets everything. For example, with four entries all are
        // stopped and cleared, and players are rebuilt from members below.
        if (playerMap.size > 3) {
            playerMap.forEach {
                it.value?.setPlayListener(null)
                it.value?.stopPlay(true)
            }
            playerMap.clear()
        }

        // Players whose uid is missing from members are stopped and removed through the iterator
        // so the map can be changed during the walk.
        val itr = playerMap.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            var isExist = false
            members.forEach {
                if (entry.key == it.uid) {
                    isExist = true
                }
            }
            if (!isExist) {
                entry.value?.setPlayListener(null)
                entry.value?.stopPlay(true)
                itr.remove()
            }
        }

        // A new member gets a fresh player. An existing one is stopped first, so startPlay
        // reconnects it to the current steamurl.
        members.forEach {
            var txLivePlayer = playerMap[it.uid]
            if (txLivePlayer == null) {
                txLivePlayer = createPlayer(it)
                playerMap[it.uid] = txLivePlayer!!
            } else {
                txLivePlayer.stopPlay(true)
            }
            LogUtil.d("linkmic --- 开始连麦播放，连麦人数--》 ${playerMap.size}")
            txLivePlayer.startPlay(it.steamurl, 5)
        }
    }

    /**
     * 当前设备是否支持连麦
     */
    private val isLinkMicSupported : Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2

    /**
     * Leaving the room also tears down mixing and every link-mic player.
     */
    override fun onRoomDetach() {
        super.onRoomDetach()
        cancelLinkMix()
    }

    /**
     * 取消混流，并移除所有连麦播放器
     */
    @SuppressLint("CheckResult")
    fun cancelLinkMix() {
        // No players means no mix to cancel, so no server call is made.
        if (!hasPlayers()) {
            return
        }

        // Both ids are the anchor's own uid. Players are removed on error as well as on
        // completion, so detaching always clears local playback and kicks each linked viewer.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .linkMixCancel(UserInfoManager.userInfo!!.uid, UserInfoManager.userInfo!!.uid)
            .subscribe({}, {
                it.printStackTrace()
                removeAllLinkMicPlayers()
            }) {
                removeAllLinkMicPlayers()
            }
    }

    /**
     * An inner class so that play events can call cancelLinkMic and loadLinkMicInfo on the
     * enclosing view model.
     */
    inner class LinkMicPlayListener(var micInfo: LinkMicInfoBean) : ITXLivePlayListener {
        override fun onPlayEvent(event: Int, param: Bundle) {
            when (event) {
                // 网络断开或播放结束时结束连麦
                -2301, 2006 -> {
                    // notify is true so the dropped viewer is sent a kick message as well.
                    cancelLinkMic(micInfo.uid, true)
                    loadLinkMicInfo(UserInfoManager.userId.toString())
                    // The toast is posted through MainThreadHelper because a Toast needs a thread
                    // with a Looper, and this callback may not arrive on the main thread.
                    MainThreadHelper.post {
                        Toast.makeText(requireApplication(), "${micInfo.nickname} 网络连接异常，结束连麦", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        override fun onNetStatus(status: Bundle) {

        }

    }

}
