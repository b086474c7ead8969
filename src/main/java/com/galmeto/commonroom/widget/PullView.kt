/*
 * Live-stream player view driven by room lifecycle callbacks: it registers as a monitor with
 * LivingRoomManager when built, starts playback from the session's nickname on update or resume
 * from minimized, and stops the player on leave or detach.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer

class PullView : LifcycleTXLivePlayer,RoomStatusMonitor{

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?):  super(context,attrs) {
        // The one-argument constructor delegates here, so every instance is registered until
        // onRoomDetach removes it.
        LivingRoomManager.addMonitor(this)
        init()
    }

    private fun init(){

    }

    override fun onRoomEnter(roomSession: RoomSession) {

    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        stopPlayer(true)
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        super.onResumeFromMin(roomSession)
        startPlayByUri(roomSession.nickname)
    }

    override fun onRoomUpdate(roomSession: RoomSession)  {
        (startPlayByUri(roomSession.nickname))
    }

    override fun onRoomDetach() {
        stopPlayer(true)
        LivingRoomManager.removeMonitor(this)
    }

    override fun onRoomRelease() {
    }

    override fun release() {
        super<LifcycleTXLivePlayer>.release()
    }


}
