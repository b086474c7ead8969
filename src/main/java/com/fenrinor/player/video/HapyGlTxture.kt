// Stand-in (renderer) for the GL video view: it draws nothing; once it has a renderer it has the
// renderer make the surface the video decodes into.
package com.fenrinor.player.video

import android.content.Context
import android.view.TextureView
import com.fenrinor.player.video.transparent.MxRenderer

class HapyGlTxture(context: Context) : TextureView(context) {
    fun setGlVersion(version: Int) {}

    fun setEglConfig(red: Int, green: Int, blue: Int, alpha: Int, depth: Int, stencil: Int) {}

    fun setTransparent(transparent: Boolean) {}

    fun setRenderer(renderer: MxRenderer) {
        renderer.onSurfaceCreated()
    }

    fun setVideoSize(width: Int, height: Int) {
        requestLayout()
    }
}
