/*
 * Builds beautify renderers; both methods return an STRender for the given view and dialog
 * adapter. createOverlapRender first registers the overlay view with DrawOverlapHelper and makes
 * it a translucent surface placed on top, so overlay drawing appears above other content.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView

object BeautyRenderFactory {

    fun createRender(context: Context, glSurfaceView: GLSurfaceView,dialogAdapter: StDialogAdapter):BaseRender?{
        return STRender(context, glSurfaceView,dialogAdapter)
    }

    fun createOverlapRender(context: Context, glSurfaceView: GLSurfaceView,surfaceViewOverlap:StOverlap,dialogAdapter: StDialogAdapter):BaseRender?{
        DrawOverlapHelper.setOverlap(surfaceViewOverlap)
        surfaceViewOverlap.setZOrderOnTop(true)
        surfaceViewOverlap.setZOrderMediaOverlay(true)
        surfaceViewOverlap.holder.setFormat(PixelFormat.TRANSLUCENT)
        return STRender(context, glSurfaceView,dialogAdapter)
    }
}
