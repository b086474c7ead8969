/*
 * Ties the pusher view to a lifecycle owner once it is added as an observer. Resume maps to
 * resumePush, pause to pausePush, and destroy to stopPush, which stops the push and clears the
 * controllers and views. Pause and resume do nothing unless a push has started.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

open class LifecycleTXPusher : TXPushPlayerExt , LifecycleObserver {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        Log.d("TXPusher", "ON_RESUME")
        resumePush()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(activity: LifecycleOwner) {
        Log.d("TXPusher", "ON_PAUSE")
        pausePush()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("TXPusher", "ON_DESTROY")
        stopPush()
    }
}
