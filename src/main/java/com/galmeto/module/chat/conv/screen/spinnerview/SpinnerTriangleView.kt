/*
 * Draws a filled triangle across its bounds and shows the open state by rotating itself, animating
 * the rotation property from 0 to 180 degrees or back. The fill color is chosen at each draw from
 * expandedColor or collapsedColor.
 */
package com.galmeto.module.chat.conv.screen.spinnerview

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class SpinnerTriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val paint: Paint
    private var expanded = false
    var expandedColor = Color.parseColor("#FF4444")
    var collapsedColor = Color.parseColor("#BCBCBC")
    var expandAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 180f)
    var collapseAnimator = ObjectAnimator.ofFloat(this, "rotation", 180f, 0f)


    /**
     * paint is assigned here, after the animator fields above, so initPaint can already set the
     * expand duration.
     */
    init {
        paint = Paint()
        initPaint()
    }





    fun setExpanded(expanded: Boolean) {
        if (expanded != this.expanded) {
            this.expanded = expanded
            invalidate()
            // Both animators are cancelled first so only one drives rotation; the new one restarts
            // from its fixed start value, 0 or 180, not from the current angle.
            expandAnimator.cancel()
            collapseAnimator.cancel()
            if (expanded) {
                expandAnimator.start()
            } else {
                collapseAnimator.start()
            }
        }
    }

    private fun initPaint() {
        paint.setAntiAlias(true)
        paint.setColor(Color.RED)
        paint.setStrokeWidth(3f)
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(collapsedColor)
        // Only expanding gets 500 ms; the collapse animator keeps its default duration.
        expandAnimator.duration = 500
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (expanded) {
            paint.setColor(expandedColor)
        } else {
            paint.setColor(collapsedColor)
        }
        // Downward-pointing triangle spanning the view's bounds
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat() / 2, height.toFloat())
        path.close()
        canvas?.drawPath(path, paint)
    }
}
