package com.galmeto.commonroom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.quararen.ut.ViewUtil

/**
 * A row of dots, one per page of the bound pager, the current page's dot lit.
 */
class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var bound: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    /** Shows count dots for the pager and follows its page; binding again replaces the dots. */
    fun bindViewPager(viewPager: ViewPager, count: Int) {
        bound?.removeOnPageChangeListener(pageListener)
        bound = viewPager
        removeAllViews()
        val size = ViewUtil.dp2px(6f)
        for (i in 0 until count) {
            val dot = View(context)
            dot.layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            addView(dot)
        }
        // One page needs no dots.
        visibility = if (count > 1) View.VISIBLE else View.GONE
        viewPager.addOnPageChangeListener(pageListener)
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.parseColor("#F3455B") else Color.parseColor("#33191919"))
            }
        }
    }
}
