package com.galmeto.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A ring showing progress out of max: the background ring in one colour, the arc of the progress in the other,
 * starting at startAngle (degrees, clockwise from three o'clock) and drawn counter-clockwise when reversed.
 */
class CircleProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val bounds = RectF()
    private var max = 100
    private var progress = 0
    private var startAngle = -90f
    private var reverse = false

    init {
        val stroke = 3 * resources.displayMetrics.density
        ringPaint.strokeWidth = stroke
        arcPaint.strokeWidth = stroke
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /** Both are colour resources: the ring's and the progress arc's. */
    fun setColor(ringColorRes: Int, progressColorRes: Int) {
        ringPaint.color = ContextCompat.getColor(context, ringColorRes)
        arcPaint.color = ContextCompat.getColor(context, progressColorRes)
        invalidate()
    }

    fun setStartAngle(angle: Int) {
        startAngle = angle.toFloat()
        invalidate()
    }

    fun setReverse(reverse: Boolean) {
        this.reverse = reverse
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = ringPaint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, ringPaint)
        if (max <= 0) return
        val sweep = 360f * progress.coerceIn(0, max) / max
        canvas.drawArc(bounds, startAngle, if (reverse) -sweep else sweep, false, arcPaint)
    }
}
