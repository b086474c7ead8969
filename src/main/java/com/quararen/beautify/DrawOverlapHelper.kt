/*
 * Draws onto an overlay SurfaceView registered through setOverlap: clearCanvas wipes it to
 * transparent, and drawOverlap clears it and then scales overlayBitmap into a given rectangle,
 * optionally outlined with a 10-pixel red stroke. Both lock the surface canvas and post it back,
 * and return early while the surface is not valid. reset drops the view and bitmap, so later draws
 * return at once.
 */
package com.quararen.beautify

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.SurfaceView

object DrawOverlapHelper {
    var overlayBitmap: Bitmap? = null
    var overlapView: SurfaceView? = null
        private set
    private val borderPaint = Paint()

    init {
        borderPaint.color = Color.rgb(240, 100, 100)
        borderPaint.strokeWidth = 10f
        borderPaint.style = Paint.Style.STROKE
    }

    fun setOverlap(overlap: SurfaceView) {
        overlapView = overlap
    }

    fun clearCanvas() {
        if (overlapView?.holder?.surface?.isValid != true) return
        val canvas: Canvas? = overlapView!!.holder.lockCanvas()
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            overlapView?.let {
                it.holder?.unlockCanvasAndPost(canvas)
            }
        }
    }

    fun drawOverlap(rect: Rect, drawBorder: Boolean) {
        if (overlapView == null || overlayBitmap == null) return
        if (!overlapView!!.holder.surface.isValid) return
        val canvas: Canvas?
        canvas = overlapView!!.holder.lockCanvas()
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (drawBorder) {
                canvas.drawRect(rect, borderPaint)
            }
            // The source is the whole bitmap, so it is stretched to fit rect: a 100x50 bitmap
            // drawn into a 200x200 rect is scaled 2x across and 4x down.
            val overlapTextureRect = Rect(0, 0, overlayBitmap!!.width, overlayBitmap!!.height)
            canvas.drawBitmap(overlayBitmap!!, overlapTextureRect, rect, borderPaint)
            overlapView!!.holder.unlockCanvasAndPost(canvas)
        }
    }

    fun reset() {
        overlayBitmap = null
        overlapView = null
    }
}
