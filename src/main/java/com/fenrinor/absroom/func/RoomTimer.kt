/*
 * Counts seconds while a room is active and pushes each count to registered listeners from a
 * self-rescheduling Handler message. Room callbacks drive it once register has added it as a
 * LivingRoomManager monitor. An update restarts the count from zero, leaving a room stops it, and
 * detaching clears the listeners and unregisters.
 */
package com.fenrinor.absroom.func

import android.os.Handler
import android.os.Message
import android.util.Log
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor

object RoomTimer: RoomStatusMonitor {

    var elapsedSeconds:Int =0
    private var running =false

    val listeners = ArrayList<TimeCountListener>()

    /**
     * Each tick reports the current count, then increments it and reposts itself one second later,
     * so after startTimer listeners see 0 at once, then 1, 2 and so on. The running check makes a
     * tick already queued when stopTimer ran do nothing.
     */
    private val handler= object :Handler(){
        override fun handleMessage(msg: Message) {
            if(!running){
                return
            }
            if(msg.what== messageWhat){
                listeners.forEach { it.onTick(elapsedSeconds) }
                elapsedSeconds++
                sendEmptyMessageDelayed(messageWhat,1000L)
            }
        }
    }

    private var messageWhat:Int=102

    fun updateElapsedSeconds(seconds:Int){
        elapsedSeconds=seconds
    }

    fun register(){
        Log.d("mmm",LivingRoomManager.toString())
        LivingRoomManager.addMonitor(this)
    }


    /**
     * Dropping pending messages first keeps a single tick chain; two chains would double the
     * counting rate.
     */
    private fun startTimer(){
        elapsedSeconds=0; running=true
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(messageWhat)
    }

    private fun reset(){
        elapsedSeconds=0
        stopTimer()
        listeners.clear()
    }

    private fun stopTimer(){
        running=false
        handler.removeMessages(messageWhat)
    }


    override fun onRoomEnter(roomSession: RoomSession) {

    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        stopTimer()
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        startTimer()
    }

    override fun onRoomDetach() {
        reset()
        LivingRoomManager.removeMonitor(this)
    }


    interface TimeCountListener{
        fun onTick(seconds:Int)
    }

}
