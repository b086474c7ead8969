/*
 * Holds the nullable UI callbacks of one room screen and receives room status as a
 * RoomStatusMonitor. register() adds it to LivingRoomManager, the UI sets the lambdas it needs,
 * and onRoomDetach() nulls the callbacks it names before removing the monitor again. roomCall and
 * micHandler are built once per object. The footer accessors return stored lambdas for the caller
 * to run.
 */
package com.galmeto.commonroom.call

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor

/**
 *  mic 流程处理
 * **/
abstract class RoomUIcall : RoomStatusMonitor {

    /**
     * Reports the outcome of a call attempt: the success flag together with the RTMP URL, the
     * token and the channel id.
     */
    var onCallResult: ((success: Boolean, rtmpUrl: String, token: String, channelId: String) -> Unit)? =
        null

    /**
     * onRoomDetach() later passes this same object to LivingRoomManager.removeMonitor.
     */
    fun register() {
        LivingRoomManager.addMonitor(this)
    }

    /**
     * Entering a room triggers nothing here; since this is an override in an abstract class,
     * subclasses can still override it.
     */
    override fun onRoomEnter(roomSession: RoomSession) {
    }

    var onUserJoined: ((userId: String) -> Unit)? = null
    var onUserLeft: ((userId: String) -> Unit)? = null
    var onUserInvited: ((userId: String) -> Unit)? = null
    var onMicStateChanged: ((Boolean) -> Unit)? = null

    var onUserKicked: ((String) -> Unit)? = null

    // 用户被禁言
    var onUserMuted: ((String) -> Unit)? = null

    /**
     * Room id, name, video mode, mute flag and online count arrive together in one update.
     */
    var onRoomInfoUpdated: ((roomId: String, name: String, isVideoMode: Boolean, isMuted: Boolean, onlineCount: Int) -> Unit)? =
        null
    var onCallConnected: (() -> Unit)? = null
    var onCallError: ((String) -> Unit)? = null
    var onCallHangUp: (() -> Unit)? = null
    var onVideoStateChanged: ((Boolean) -> Unit)? = null
    var onCallTimeout: (() -> Unit)? = null
    var onCameraStateChanged: ((Boolean) -> Unit)? = null
    var onSpeakerStateChanged: ((Boolean) -> Unit)? = null
    var onMessageReceived: ((String, String) -> Unit)? = null

    var onCallRinging: (() -> Unit)? = null
    var onCallAccepted: (() -> Unit)? = null
    var onGiftReceived: ((String) -> Unit)? = null

    var onCallRejected: ((String) -> Unit)? = null
    var onNetworkStateChanged: ((Boolean) -> Unit)? = null
    var onCallCancelled: (() -> Unit)? = null
    var onCallBusy: (() -> Unit)? = null

    /** Taps on the room's header: a user, the guard, the coins, the task, the watch count, the fan club. */
    val roomCall = RoomCall()

    private val micHandler = MicHandler()

    /**
     * Returns the single MicHandler created with this object, so every caller shares its state.
     */
    fun getMicHandler() = micHandler

    var onActive: (() -> Unit)? = null
    var onRedPacketFans: (() -> Unit)? = null
    var onPrivateMessage: (() -> Unit)? = null

    /** The footer's room-wide entries. */
    fun commonRoomUiCall(): RoomUIcall = this
    /**
     * These return the stored lambda, or null, without calling it; the caller has to invoke the
     * result.
     */
    fun onActiveClick() = onActive
    fun onRedPacketFansClick() = onRedPacketFans
    fun onPrivateMessageClick() = onPrivateMessage

    /** The footer's chat entry: (IM group, anchor name, muted, whisper, whisper target uid). */
    var sendMessageCall: ((channelId: String, anchorName: String, isNoWords: Boolean, isWhisper: Boolean, toUid: Int) -> Unit)? =
        null

    /**
     * Clears the UI callbacks so these lambdas no longer hold on to the screen that set them, then
     * unregisters this monitor.
     */
    override fun onRoomDetach() {

        // 清除UI回调并取消注册
        onCallResult = null
        onUserJoined = null
        onUserKicked = null
        onUserMuted = null
        onRoomInfoUpdated = null
        onCallConnected = null
        onCallHangUp = null
        onVideoStateChanged = null
        onCallTimeout = null
        onMicStateChanged = null
        onMessageReceived = null
        onCallAccepted = null
        onCallRinging = null
        onGiftReceived = null
        onCallRejected = null
        onNetworkStateChanged = null
        onCallCancelled = null
        onCallBusy = null
        onSpeakerStateChanged = null
        onUserLeft = null
        onCallError = null
        sendMessageCall = null
        onActive = null
        onRedPacketFans = null
        onPrivateMessage = null
        LivingRoomManager.removeMonitor(this)
    }
}
