/*
 * Supplies tab views for a ViewPager-driven tab strip and passes the pager's page events on to
 * them. bindViewPager registers a page-change listener that forwards each scroll and selection
 * first to the optional external callback and then to the subclass hooks onTabScrolled and
 * onTabSelected. The subclass builds tab views through createTabView, addTabView collects them,
 * and itemCount comes from the item list given to the constructor.
 */
package com.quararen.module_tab.customtab

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

abstract class BaseTabAdapter(private val item: List<Any>, private val viewPager: ViewPager) {

    var currentPosition = 0
    var pageSelectedListener: ((Int) -> Unit)? = null
        private set
    fun setOnPageSelectedListener(listener: ((Int) -> Unit)?) {
        this.pageSelectedListener = listener
    }

    var scrollListener: ((position:Int,positionOffset:Float,positionOffsetPixels:Int) -> Unit)? = null
        private set
    fun setOnScrollListener(listener: ((position:Int,positionOffset:Float,positionOffsetPixels:Int) -> Unit)?) {
        this.scrollListener = listener
    }

    abstract fun onTabSelected(position: Int)

    open fun onTabScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    abstract fun createTabView(context: Context, index: Int): View

    /**
     * Appends each created view to views. A view's place in that list matches its tab index only
     * when tabs are added once each in index order, as BottomTabLayoutView does from 0 upward.
     */
    fun addTabView(context: Context, index: Int): View {
        val tabView = createTabView(context, index)
        views.add(tabView)
        return tabView
    }

    var views = ArrayList<View>()

    open val tabViews: List<View>
        get() = views

    /**
     * 选中指定位置的Tab
     */
    open fun selectTab(position: Int) {
        // Acts on the ViewPager passed to the constructor, not on the one given to bindViewPager.
        this.viewPager.currentItem = position
    }

    open val itemCount: Int
        get() = item.size

    fun bindViewPager(viewPager: ViewPager, adapter: (BaseTabAdapter) -> Unit) {
        // The callback receives this adapter before the page-change listener is registered.
        adapter.invoke(this)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                onPageScrollStateChanged2(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                scrollListener?.invoke(position, positionOffset, positionOffsetPixels)
                onTabScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                pageSelectedListener?.invoke(position)
                onTabSelected(position)
            }

        })
    }

    open fun onPageScrollStateChanged2(state: Int) {

    }
}
