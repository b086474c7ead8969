package com.galmeto.lib_giftview.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of rows × columns, pages side by side (orientation 1, horizontal) or stacked, and
 * reports the page in view and the page count to its listener.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    GridLayoutManager(null, if (orientation == 1) rows else columns, if (orientation == 1) HORIZONTAL else VERTICAL, false) {

    interface PageListener {
        fun onPageSelected(page: Int)
        fun onPageCountChanged(page: Int)
    }

    private var pageListener: PageListener? = null
    private var lastPage = -1
    private var lastPageCount = -1

    fun setPageListener(listener: PageListener) {
        pageListener = listener
    }

    private val pageSize get() = rows * columns

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val count = (itemCount + pageSize - 1) / pageSize
        if (count != lastPageCount) {
            lastPageCount = count
            pageListener?.onPageCountChanged(count)
        }
        notifyPage()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifyPage()
    }

    private fun notifyPage() {
        val first = findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        val page = first / pageSize
        if (page != lastPage) {
            lastPage = page
            pageListener?.onPageSelected(page)
        }
    }
}
