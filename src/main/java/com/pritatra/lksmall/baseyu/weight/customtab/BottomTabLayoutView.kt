/*
 * Lays out a BaseTabAdapter's tabs in one horizontal row, each tab taking an equal share of this
 * view's width, and links them to a ViewPager. setup clears old children, binds the adapter to the
 * pager, then builds the tabs in a posted runnable, so the view's size is read only after it has
 * been laid out.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

class BottomTabLayoutView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private var hostContext: Context? = null
    private var initialPosition: Int = 0
    lateinit var mAdapter: BaseTabAdapter
    lateinit var viewPager: ViewPager

    init {
        this.hostContext = context
    }

    fun setup(adapter: BaseTabAdapter, viewPager: ViewPager, initialPosition: Int) {

        removeAllViews()

        orientation = HORIZONTAL

        // mAdapter must be assigned before initViewPager, which reads it.
        this.mAdapter = adapter
        this.viewPager = viewPager
        this.initialPosition = initialPosition

        initViewPager(viewPager)

        // Each tab gets width divided by the item count in integer math, e.g. 1000 px over 3 tabs
        // gives 333 px each, leaving 1 px unused.
        post {
            for (i in 0 until mAdapter.getItemCount()) {
                val view = mAdapter.createTab(hostContext!!, i)
                addView(
                    view,
                    (MeasureSpec.getSize(width) / mAdapter.getItemCount()),
                    MeasureSpec.getSize(height)
                )
            }


            viewPager.currentItem = initialPosition
            // Called directly so the adapter sees the initial page, since ViewPager reports no
            // selection when currentItem already holds that value.
            mAdapter.onPageSelected3(initialPosition)
        }
    }

    private fun initViewPager(viewPager: ViewPager) {
        mAdapter.bindViewPager(viewPager) {

        }
    }
}
