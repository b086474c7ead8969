package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R

/**
 * The lists' empty state: an icon and a tip over the list, shown by setErrorType 1 (no network) or
 * 2 (no content) and hidden by 3. A tap on it goes to the layout click listener.
 */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IEmptyView {

    private val ivEmptyIcon = ImageView(context)
    private val tvEmptyTips = TextView(context)
    private var emptyTips: String = context.getString(R.string.empty_tips)

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.addView(ivEmptyIcon)
        content.addView(tvEmptyTips)
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        tvEmptyTips.text = emptyTips
        visibility = View.GONE
    }

    override fun setErrorType(errorType: Int) {
        when (errorType) {
            1 -> {
                tvEmptyTips.setText(R.string.empty_no_network)
                visibility = View.VISIBLE
            }
            2 -> {
                tvEmptyTips.text = emptyTips
                visibility = View.VISIBLE
            }
            else -> visibility = View.GONE
        }
    }

    fun setEmptyTips(tips: String) {
        emptyTips = tips
        tvEmptyTips.text = tips
    }

    fun setEmptyTipTextColor(color: Int) {
        tvEmptyTips.setTextColor(color)
    }

    /** The tip's colour as a colour resource and its size in sp. */
    fun setEmptyTipTextColor(colorRes: Int, sizeSp: Int) {
        tvEmptyTips.setTextColor(resources.getColor(colorRes))
        tvEmptyTips.textSize = sizeSp.toFloat()
    }

    fun setEmptyIcon(res: Int) {
        ivEmptyIcon.setImageResource(res)
    }

    fun setCustomEmptyBackground(color: Int) {
        setBackgroundColor(color)
    }

    fun setOnLayoutClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
