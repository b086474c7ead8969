/*
 * Pusher view that registers as a room status monitor when constructed and starts or stops
 * streaming as room events arrive. Room updates and resuming from the minimized state start a push
 * named by the session's creatorName, but only when that name is non-empty. Detaching unregisters
 * the view, turns the front-camera flag off and stops the push. The render field must be set
 * before startPreView, which forwards each rendered frame to sendCustomVideoData.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.quararen.beautify.BaseRender
import com.quararen.lifcycleliveav.pushplayer.LifecycleTXPusher

class PushView : LifecycleTXPusher, RoomStatusMonitor {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Registering in the constructor means room callbacks can reach this view from creation
        // until onRoomDetach removes it.
        LivingRoomManager.addMonitor(this)
        initView()
    }

    private fun initView() {

    }

    var render: BaseRender? = null

    override fun onRoomEnter(roomSession: RoomSession) {
    }

    override fun onRoomClose() {
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        super.onResumeFromMin(roomSession)
        if (!TextUtils.isEmpty(roomSession.creatorName)) {
            startPush(roomSession.creatorName)
            render?.setFrontCamera(true)
        }
    }

    fun startPreView() {
        // Throws if render has not been assigned before preview starts.
        render!!.startRender()
        render!!.setFrontCamera(false)
        render!!.frameCallback = { bytes, format, size ->
            sendCustomVideoData(bytes, format, size)
        }
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        if (!TextUtils.isEmpty(roomSession.creatorName)) {
            startPush(roomSession.creatorName)
        }
    }

    fun setAudioMute(mute: Boolean) {
        livePusher.setMute(mute)
    }

    override fun onRoomDetach() {
        // Unregisters first so the manager does not deliver more room events to a view that is
        // being torn down.
        LivingRoomManager.removeMonitor(this)
        render?.setFrontCamera(false)
        stopPush()
    }
}
