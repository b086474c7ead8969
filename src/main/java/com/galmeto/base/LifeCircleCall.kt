/*
 * Wraps a callback so it stops receiving values once its LifecycleOwner is destroyed. The wrapper
 * adds itself as an observer when built and removes itself on destroy or on onFinish.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifeCircleCall<T>(val lifecycle: LifecycleOwner, val call:(T) -> Unit):
    LifecycleObserver {
    var isDestroy = false

    init {
        lifecycle.lifecycle.addObserver(this)
    }

    /**
     * Only detaches the observer; isDestroy stays false, so later onNext calls still reach the
     * callback.
     */
    fun onFinish(){
        lifecycle.lifecycle.removeObserver(this)
    }

    fun onNext(t: T){
        if(isDestroy){
            return
        }
        call(t)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        isDestroy = true
        lifecycle.lifecycle.removeObserver(this)
    }
}
