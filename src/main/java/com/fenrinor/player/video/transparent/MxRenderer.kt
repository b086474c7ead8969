// Stand-in (renderer) for the GL renderer of transparent videos: it makes a surface for the
// decoder and hands it on, and renders nothing.
package com.fenrinor.player.video.transparent

import android.graphics.SurfaceTexture
import android.view.Surface

class MxRenderer {
    private var listener: OnSurfacePrepareListener? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    fun setOnSurfacePrepareListener(listener: OnSurfacePrepareListener) {
        this.listener = listener
    }

    fun onSurfaceCreated() {
        val currentListener = listener ?: return
        val oldTexture = surfaceTexture
        val oldSurface = surface
        val newTexture = SurfaceTexture(0)
        val newSurface = Surface(newTexture)
        surfaceTexture = newTexture
        surface = newSurface
        currentListener.onSurfacePrepare(newSurface)
        oldSurface?.release()
        oldTexture?.release()
    }

    interface OnSurfacePrepareListener {
        fun onSurfacePrepare(surface: Surface)
    }
}
