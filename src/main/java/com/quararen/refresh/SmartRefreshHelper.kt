/*
 * Drives paging for a BaseQuickAdapter list inside a SmartRefreshLayout. Pull-to-refresh calls
 * fetcherFuc with page 0, and the adapter's own load-more calls it with pageIndex + 1, while the
 * layout's load-more stays disabled. The caller must answer every fetch with setData,
 * onFetchDataFinish or onFetchFailed, because only those clear isRefreshing and isLoadingMore;
 * until then refresh and loadMore start no new fetch.
 */
package com.quararen.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Title: 助手
 */
open class SmartRefreshHelper<T>(
    val adapter: BaseQuickAdapter<T, *>, private val recycler_view: RecyclerView,
    private val refresh_layout: SmartRefreshLayout, private val emptyCustomView: IEmptyView?,
    private val preLoadNumber: Int, private val isNeedLoadMore: Boolean = true,
    private val refreshNeed: Boolean = true, private val fetcherFuc: (Int) -> Unit
) {

    private var pageIndex: Int = 0
    /**
     * Set from the first page of a refresh; while it is zero, the short-page check below never
     * ends loading.
     */
    private var pageSize: Int = 0
    private var isLoadingMore: Boolean = false
    private var isRefreshing: Boolean = false

    init {
        adapter.setEnableLoadMore(isNeedLoadMore)
        if (isNeedLoadMore) {
            adapter.setPreLoadNumber(preLoadNumber)
            val loadMoreView = SimpleLoadMoreView()
            adapter.setLoadMoreView(loadMoreView)
            loadMoreView.setLoadMoreEndGone(true)
            adapter.setOnLoadMoreListener({ loadMore() }, recycler_view)
        }
        refresh_layout.setEnableLoadMore(false)

        if (refreshNeed) {
            refresh_layout.setOnRefreshListener { refresh() }
        }
    }

    @JvmOverloads
    fun setData(list: List<T>?, changeHasMore: Boolean = true) {
        onFetchDataFinish(list, changeHasMore, null)
    }

    fun onFetchDataFinish(list: List<T>?, changeHasMore: Boolean, isLastPage: Boolean? = null) {
        refresh_layout.finishRefresh(true)
        list?.apply {
            if (pageIndex == 0 && isRefreshing) {
                // Example: a refresh that returns 20 items sets pageSize to 20; when isLastPage is
                // null, a later page of 12 is treated as the last one.
                pageSize = this.size
            }
            if (isLoadingMore) {
                // Advances only when a load-more page arrives, so a failed page is requested again
                // with the same number.
                pageIndex++
                adapter.addData(this)
            } else {
                adapter.setNewData(this)
            }

            isLastPage?.apply {
                if (isLastPage) {
                    adapter.loadMoreEnd(changeHasMore)
                } else {
                    adapter.loadMoreComplete()
                }
            } ?: let {
                if (this.size < pageSize) {
                    adapter.loadMoreEnd(changeHasMore)
                } else {
                    adapter.loadMoreComplete()
                }
            }
        }
        // Runs even for a null list, which leaves the adapter data untouched.
        updateEmptyView(2)
        isLoadingMore = false
        isRefreshing = false
    }

    fun onFetchFailed() {
        if (isRefreshing) {
            refresh_layout.finishRefresh(false)
        } else {
            adapter.loadMoreFail()
        }
        if (!NetUtil.isNetworkAvailable(recycler_view.context)) {
            updateEmptyView(1)
        } else {
            updateEmptyView(2)
        }
        isLoadingMore = false
        isRefreshing = false
    }

    private fun updateEmptyView(state: Int) {
        // Uses state 3 whenever anything is listed, otherwise the given state (1 for a failure
        // with no network, 2 in every other case).
        if (adapter.data.isEmpty() && recycler_view.childCount == 0) {
            emptyCustomView?.setState(state)
        } else {
            emptyCustomView?.setState(3)
        }
    }

    fun loadMore() {
        if (isRefreshing || isLoadingMore) {
            return
        }
        isLoadingMore = true
        fetcherFuc(pageIndex + 1)
    }

    fun refresh() {
        if (isRefreshing || isLoadingMore) {
            // A refresh during a fetch only stops the pull indicator; because isRefreshing is
            // cleared, the pending response is handled as a plain replace, or its failure as a
            // load-more failure.
            if (isRefreshing) {
                isRefreshing = false
            }
            refresh_layout.finishRefresh(true)
            return
        }
        isRefreshing = true
        pageIndex = 0
        fetcherFuc(0)
    }
}
