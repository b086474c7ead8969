/*
 * Shows a text label, a spacer and a SpinnerTriangleView, inflated from chat_view_spinner, as a
 * two-state spinner header. Tapping the content flips the state through setOpen, which turns the
 * triangle and recolors the text. setSelectedColor and setNormalColor also copy their colors into
 * the triangle, so text and arrow match.
 */
package com.galmeto.module.chat.conv.screen.spinnerview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galmeto.module.chat.R

class SpinnerText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var textView: TextView
    private lateinit var spanView: View
    private lateinit var triangleView: SpinnerTriangleView
    private var selected = false
    private var selectedColor = Color.parseColor("#FF4444")
    private var normalColor = Color.parseColor("#BCBCBC")
    var listener: OnSelectChangeListenner? = null

    interface OnSelectChangeListenner {
        fun onSelectChanged(selected: Boolean)
    }

    /**
     * Kotlin runs initializers in declaration order, so normalColor is already set when initView
     * reads it and every lateinit view exists before any setter runs.
     */
    init {
        initView()
    }

    fun setOpen(open: Boolean) {
        // The listener runs before selected changes, so during the callback the view still reports
        // the old state; repeating the same value skips the callback but still reapplies the text
        // color, undoing any setTextColor.
        if (open != selected) {
            listener?.onSelectChanged(open)
        }
        selected = open
        triangleView.setExpanded(selected)
        if (selected) {
            textView.setTextColor(selectedColor)
        } else {
            textView.setTextColor(normalColor)
        }
    }

    fun setText(str: String) {
        textView.setText(str)
    }

    fun setTextColor(i: Int) {
        textView.setTextColor(i)
    }

    /**
     * The text shows the new color only on the next setOpen call, and the triangle only when it
     * next redraws.
     */
    fun setSelectedColor(color: Int) {
        selectedColor = color
        triangleView.expandedColor = color
    }

    fun setNormalColor(color: Int) {
        normalColor = color
        triangleView.collapsedColor = color
    }

    fun setTextSize(size: Float) {
        textView.textSize = size
    }

    fun setTriangleSize(width: Int, height: Int) {
        val layoutParams = triangleView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        // Assigning the params back makes the triangle lay itself out again at the new size.
        triangleView.layoutParams = layoutParams
    }

    fun setSpanWidth(width: Int) {
        val layoutParams = spanView.layoutParams
        layoutParams.width = width
        spanView.layoutParams = layoutParams
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.chat_view_spinner, this, false)
        textView = contentView.findViewById(R.id.tvContent)
        spanView = contentView.findViewById(R.id.viewSpan)
        triangleView = contentView.findViewById(R.id.spinnerTriangleView)
        textView.setTextColor(normalColor)
        // Tapping the whole content toggles the open state
        contentView.setOnClickListener { setOpen(!selected) }
        addView(contentView)
    }
}
