/*
 * Defines the calls a beautify renderer must provide (start, stop, prepare, update, pause, resume,
 * release, clear, camera and filter settings) and ties some of them to an Android lifecycle.
 * Registered as a Lifecycle observer, pause and resume events forward to pauseRender and
 * resumeRender, and destroy clears frameCallback before releaseRender. Subclasses do all the
 * rendering; callers set frameCallback and bitmapCallback to receive output.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class BaseRender(context: Context, glSurfaceView: GLSurfaceView) : LifecycleObserver {
    var context: Context? = context
    var glSurfaceView: GLSurfaceView? = glSurfaceView

    abstract fun startRender()

    abstract fun stopRender()

    abstract fun prepareRender()

    abstract fun updateRender()

    abstract fun pauseRender()

    abstract fun resumeRender()

    abstract fun releaseRender()

    abstract fun clearRender()

    abstract fun setBeautifyEnabled(beautifyEnabled: Boolean)

    abstract fun setFilterType(filterType: Int)

    var frameCallback: ((ByteArray, Int, Int) -> Unit)? = null
    var bitmapCallback: ((Bitmap) -> Unit)? = null

    abstract fun setFrontCamera(isFrontCamera: Boolean)

    abstract fun bindFragmentManager(fragmentManager: FragmentManager)

    abstract fun unbindFragmentManager(fragmentManager: FragmentManager)


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseRender()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        resumeRender()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cleared before releaseRender runs, so a subclass that reads frameCallback during release
        // finds null.
        frameCallback = null
        releaseRender()
    }
}
