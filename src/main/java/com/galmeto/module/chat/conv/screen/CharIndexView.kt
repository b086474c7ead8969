package com.galmeto.module.chat.conv.screen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical A–Z (and #) index: touching or sliding over a letter reports it.
 */
class CharIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnCharIndexChangedListener {
        fun onCharIndexChanged(c: Char)
        fun onCharIndexChanged(str: String?)
    }

    private val chars = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5B5B5B")
        textAlign = Paint.Align.CENTER
        textSize = 11 * context.resources.displayMetrics.scaledDensity
    }
    private var listener: OnCharIndexChangedListener? = null
    private var current = -1

    fun setOnCharIndexChangedListener(listener: OnCharIndexChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        val cell = height.toFloat() / chars.size
        chars.forEachIndexed { i, c ->
            canvas.drawText(c, width / 2f, cell * i + cell / 2 + paint.textSize / 3, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (height > 0) {
                    val index = (event.y / height * chars.size).toInt().coerceIn(0, chars.size - 1)
                    if (index != current) {
                        current = index
                        listener?.onCharIndexChanged(chars[index])
                    }
                }
            }
            else -> current = -1
        }
        return true
    }
}
