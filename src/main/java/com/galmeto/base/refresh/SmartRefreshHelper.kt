/*
 * Binds a BaseQuickAdapter list to a SmartRefreshLayout so that pull-to-refresh and the adapter's
 * load-more footer both ask the one page fetcher, fetcherFuc, for data. A pull requests startPage,
 * and load-more requests currentPage + 1. The caller must answer every fetch with
 * onFetchDataFinish or onFetchDataError. The isRefreshing and isLoadMoreing flags tell those
 * handlers whether to replace or append the list, and both flags are cleared after each result.
 */
package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.quararen.refresh.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recycler_view: RecyclerView,
    val refresh_layout: SmartRefreshLayout,
    private val emptyCustomView: IEmptyView?,
    private var eachPageSize: Int,
    private val preLoadNumber: Int,  //预加载
    private val isNeedLoadMore: Boolean,  //是否开启上拉加载
    private val fetcherFuc: (Int) -> Unit
) {

    init {
        adapter.setEnableLoadMore(isNeedLoadMore)
        if (isNeedLoadMore) {
            adapter.setPreLoadNumber(preLoadNumber)
            val loadMoreView = SimpleLoadMoreView()
            adapter.setLoadMoreView(loadMoreView)
            loadMoreView.setLoadMoreEndGone(true)
            adapter.setOnLoadMoreListener({
                loadMore()
            }, recycler_view)
        }
        // The layout's own load-more stays off, so only the adapter footer set up above asks for
        // further pages.
        refresh_layout.setEnableLoadMore(false)
        // A pull always fetches startPage and marks the refresh as in flight.
        refresh_layout.setOnRefreshListener {
            isRefreshing = true
            fetcherFuc(startPage)
        }
    }

    var isRefreshing = false
        private set         //是否正在下拉刷新

    var isLoadMoreing = false    //是否正在进行上拉加载

    /**
     * Setting this also moves currentPage back to it, so the next load-more counts from the new
     * first page.
     */
    var startPage = 0        //开始页
        set(value) {
            field = value
            currentPage = field
        }

    private var currentPage = startPage

    fun getAdapter() = adapter

    fun onFetchDataFinish(data: List<T>?) {
        onFetchDataFinish(data, false)
    }

    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean) {
        refresh_layout.finishRefresh(true)
        data?.let {
            // eachPageSize only grows to the largest page seen: with 10 and a 15-item page it
            // becomes 15, and later pages shorter than 15 then end load-more.
            if (data.size > eachPageSize) {
                eachPageSize = data.size
            }
            if (isLoadMoreing) {
                if (data.isNotEmpty()) {
                    currentPage++
                    adapter.addData(data)
                }
            } else {
                currentPage = startPage
                adapter.setNewData(data)
            }

            // A full page keeps the footer ready for another load. A short or empty one, for
            // example 7 items when eachPageSize is 20, ends load-more unless the caller passes
            // isNeedLoadMore true.
            if (isNeedLoadMore) {
                adapter.loadMoreComplete()
            } else if (data.size >= eachPageSize && data.isNotEmpty()) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(isRefreshing)
            }
        }
        refreshEmptyView(2)
        isLoadMoreing = false
        isRefreshing = false
    }

    fun onFetchDataError() {
        if (isRefreshing) {
            refresh_layout.finishRefresh(false)
        } else {
            adapter.loadMoreFail()
        }
        if (!NetUtil.isNetworkAvailable(recycler_view.context)) {
            refreshEmptyView(1)
        } else {
            refreshEmptyView(2)
        }
        isLoadMoreing = false
        isRefreshing = false
    }

    fun refreshEmptyView(type: Int) {
        // The passed type is shown only while the adapter is empty; any loaded item switches the
        // view to type 3.
        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.setErrorType(type)
        } else {
            emptyCustomView?.setErrorType(3)
        }
    }

    private fun loadMore() {
        // Nothing happens while any fetch is running. With currentPage 0 this requests page 1, and
        // currentPage becomes 1 only once that page arrives non-empty.
        if (!isRefreshing && !isLoadMoreing) {
            isLoadMoreing = true
            fetcherFuc(currentPage + 1)
        }
    }

    fun refresh() {
        if (!isRefreshing && !isLoadMoreing) {
            isRefreshing = true
            refresh_layout.autoRefresh()
        } else {
            // A fetch is already running, so the refresh header is just closed instead of starting
            // a second request.
            refresh_layout.finishRefresh(true)
        }
    }

}
