// Stand-in (renderer) for the GL renderer of transparent videos: it makes a surface for the
// decoder and hands it on, and renders nothing.
package com.fenrinor.player.video.transparent

import android.graphics.SurfaceTexture
import android.view.Surface

class MxRenderer {
    private var listener: OnSurfacePrepareListener? = null

    fun setOnSurfacePrepareListener(listener: OnSurfacePrepareListener) {
        this.listener = listener
    }

    fun onSurfaceCreated() {
        listener?.onSurfacePrepare(Surface(SurfaceTexture(0)))
    }

    interface OnSurfacePrepareListener {
        fun onSurfacePrepare(surface: Surface)
    }
}
