/*
 * Implemented by fragments that can show a loading state forwarded from their view model.
 */
package com.meldenix.vm

interface LoadingObserverView {
    fun setLoading(loading: Boolean)
}
