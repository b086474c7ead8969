/*
 * Lays out one tab view per adapter item side by side in a row and keeps them tied to a ViewPager.
 * setupWith must run before the lateinit adapter and pager fields are read.
 */
package com.quararen.module_tab.customtab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class BottomTabLayoutView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private var hostContext: Context? = null
    lateinit var mAdapter: BaseTabAdapter
    lateinit var viewPager: ViewPager
    private var initialPosition: Int  = 0

    init {
        this.hostContext = context
    }

    /**
     * 添加子View
     */
    fun setupWith(adapter: BaseTabAdapter,
                  viewPager: ViewPager,
                  initialPosition: Int) {
        removeAllViews()
        orientation = HORIZONTAL
        this.mAdapter = adapter
        this.viewPager = viewPager
        this.initialPosition = initialPosition
        bindAdapterToPager(viewPager)
        // Deferred with post so the view already has a measured size. Each tab gets an equal
        // integer share of the width, for example 1080 px over 4 items gives 270 px each. With no
        // items the loop never runs, so nothing is divided.
        this.post {
            for (index in 0 until mAdapter.itemCount) {
                val tabView = mAdapter.addTabView(hostContext!!, index)
                addView(
                    tabView,
                    MeasureSpec.getSize(width) / mAdapter.itemCount,
                    MeasureSpec.getSize(height)
                )
            }
            viewPager.currentItem = initialPosition
            // Called directly so the initial tab shows as selected even when the pager raises no
            // page-selected event for that position.
            mAdapter.onTabSelected(initialPosition)
        }
    }

    /**
     * 将ViewPager和Adapter绑定
     */
    private fun bindAdapterToPager(viewPager: ViewPager) {
        mAdapter.bindViewPager(viewPager) {
        }
    }
}
