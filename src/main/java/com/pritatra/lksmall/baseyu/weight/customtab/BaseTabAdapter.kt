/*
 * Supplies tab views for a ViewPager-driven tab strip and passes the pager's page-change events
 * back to them. A host layout calls createTab once per item, which keeps each view in views, and
 * calls bindViewPager so that scroll, selection and scroll-state events reach both the optional
 * lambda listeners and the overridable hooks. selectTab drives the pager the other way.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

/**
 * The item list is read only for its size, which sets the tab count.
 */
abstract class BaseTabAdapter(private val item: List<Any>, private val viewPager: ViewPager) {

    var selectedIndex = 0

    var pageScrollListener: ((pos: Int, offset: Float, offsetPx: Int) -> Unit)? = null

    var views: ArrayList<View> = ArrayList()

    var pageSelectedListener: ((pos: Int) -> Unit)? = null

    open fun getItemCount(): Int {
        return item.size
    }

    open fun getViewList(): MutableList<View> {
        return views
    }

    abstract fun createView(context: Context, position: Int): View

    /**
     * Subclasses build the view in createView; each call here appends the result to views, so
     * views holds the tabs in the order they were created.
     */
    fun createTab(context: Context, position: Int): View {
        val view = createView(context, position)
        views.add(view)
        return view
    }

    abstract fun onPageSelected3(position: Int)

    open fun onPageScrolled2(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Changing currentItem makes ViewPager report the new page, which reaches the hooks through
     * the listener added in bindViewPager.
     */
    open fun selectTab(index: Int) {
        viewPager.currentItem = index
    }

    open fun onPageScrollStateChanged3(state: Int) {}

    /**
     * bindListener runs before the pager listener is added, so lambdas it assigns are in place
     * before the first event; the listener goes on the viewPager passed here, not the one given to
     * the constructor.
     */
    fun bindViewPager(viewPager: ViewPager, bindListener: (BaseTabAdapter) -> Unit) {
        bindListener(this@BaseTabAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The lambda listener always runs before the subclass hook for the same event.
                pageScrollListener?.invoke(position, positionOffset, positionOffsetPixels)
                onPageScrolled2(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // The instrumentation enter and exit calls enclose both selection callbacks.
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                pageSelectedListener?.invoke(position)
                onPageSelected3(position)
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {
                onPageScrollStateChanged3(state)
            }

        })
    }
}
