/*
 * Forwards a result or error only while its lifecycle has not reached ON_DESTROY. It registers
 * itself as an observer on construction and unregisters on destroy, after which every later
 * onSuccess or onError call is dropped.
 */
package com.meldenix.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifeCircleCallBack<T>(
    private val lifecycle: Lifecycle,
    private val successCallback: (T) -> Unit,
    private val errorCallback: ((Throwable) -> Unit)?
) : LifecycleObserver {
    private var destroyed = false

    constructor(lifecycle: Lifecycle, successCallback: (T) -> Unit) : this(lifecycle, successCallback, null)

    init {
        lifecycle.addObserver(this)
    }

    fun onSuccess(response: T) {
        if (destroyed)
            return
        successCallback.invoke(response)
    }

    fun onError(throwable: Throwable) {
        if (destroyed)
            return
        // With no error callback, errors are dropped silently.
        errorCallback?.invoke(throwable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        destroyed = true
    }
}
