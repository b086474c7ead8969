/*
 * Ties a TXLivePlayerExt to an androidx Lifecycle once it is registered as an observer. ON_STOP
 * pauses when autoResume is true, ON_RESUME resumes only what ON_STOP paused, and ON_DESTROY
 * releases the player.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 *desc : 持有生命周期，自动暂停，销毁
 */
@NBSInstrumented
open class LifcycleTXLivePlayer : TXLivePlayerExt, LifecycleObserver {

    /**
     * Only onStop sets this, so onResume leaves alone a stream the caller paused itself.
     */
    private var pausedByStop = false

    // 生命周期控制开关：为true时ON_STOP暂停，ON_RESUME恢复
    var autoResume = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        if (pausedByStop) {
            pausedByStop = false
            resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        // With autoResume false, pausedByStop stays false, so the matching ON_RESUME does nothing
        // either.
        if (autoResume) {
            pausedByStop = true
            pause()
        }
    }

}
