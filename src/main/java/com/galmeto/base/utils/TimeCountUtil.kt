/*
 * Counts down on a Handler bound to the creating thread's Looper: each message reports the
 * remaining millis, subtracts 1000 and reposts itself a second later, and after zero is reported
 * onFinish runs half a second later. Lifecycle pause and resume only hide ticks from the listener
 * while the countdown keeps running, and ON_DESTROY drops pending tick messages.
 */
package com.galmeto.base.utils

import android.os.Handler
import android.os.Message
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class TimeCountUtil(val millisInFuture: Long) : LifecycleObserver {
    val WHAT = 102
    private var isCountDownTimering: Boolean =false
    private var isPause: Boolean =false
    var millis = millisInFuture
    var timeCountUtilListener: TimeCountUtilListener? = null
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT) {
                onTick(millis)
                // From 3000 the listener sees 3000, 2000, 1000 and 0, so a count makes one more
                // tick than its whole seconds.
                if (millis <= 0) {
                    isCountDownTimering = false
                    removeMessages(WHAT)
                    this.postDelayed({this@TimeCountUtil.onFinish()}, 500L)
                    return
                }
                millis -= 1000
                this.sendEmptyMessageDelayed(WHAT, 1000)
            }
        }
    }

    /**
     * 重新设置剩余时间
     */
    fun resetMillis(millis:Long = millisInFuture){
        // Does not start anything; a running count picks the new value up at its next tick.
        this.millis = millis
    }
    fun start(){
        if(isCountDownTimering){
            return
        }
        isCountDownTimering = true
        startSchedule()
    }


    private fun startSchedule(){
        handler.sendEmptyMessage(WHAT)
    }

    //需要外部调用
    fun isCountDownTimering(): Boolean =isCountDownTimering

    fun onFinish(){
        handler.removeMessages(WHAT)
        isCountDownTimering = false
        timeCountUtilListener?.onFinish()
    }

    fun onTick(millisUntilFinished: Long){
        isCountDownTimering = true
        // Paused ticks are skipped, not delayed, since millis still drops each second.
        if(isPause)return
        timeCountUtilListener?.onTick(millisUntilFinished)
        Log.d("onTick","onTick $millisUntilFinished")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        handler.removeMessages(WHAT)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner){
        isPause = false
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause(activity: LifecycleOwner){
        isPause = true
    }

    /**
     * Leaves millis where it stopped, so start continues from there unless resetMillis is called
     * first.
     */
    fun cancel(){
        handler.removeMessages(WHAT)
        isCountDownTimering = false
    }


    interface TimeCountUtilListener{
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }
}
