/*
 * Does for fragments what BaseRecyclerActivity does for activities, but takes the layout manager,
 * refresh header and load listener as abstract properties instead of methods. BaseVmFragment calls
 * setupContent after initView and before observeLiveData. So the automatic first refresh starts
 * before any LiveData observer is attached.
 */
package com.fenrinor.base_mvvm.mvvm

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.refresh.IEmptyView
import com.quararen.refresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * 列表页面减少点模板代码
 */
abstract class BaseRecyclerFragment<T: Any> : BaseVmFragment() {
    protected val startPage = 1

    override fun setupContent() {
        smartRecycler.recyclerView.layoutManager = layoutManager
        smartRecycler.setRefreshHeader(refreshHeader)
        smartRecycler.setup(
            adapter,
            emptyView,
            startPage,
            isRefreshEnabled,
            isLoadMoreEnabled,
            loadListener
        )
        if(isAutoRefresh){
            smartRecycler.refresh()
        }
    }

    abstract val smartRecycler: SmartRecyclerView

    abstract val adapter: BaseQuickAdapter<T, *>

    abstract val layoutManager: RecyclerView.LayoutManager

    /**
     * Read once in setupContent and handed to setup, which calls it with the page number to fetch.
     */
    abstract val loadListener: (page: Int) -> Unit

    open val isRefreshEnabled: Boolean get() = true
    open val isLoadMoreEnabled: Boolean get() = true

    abstract val emptyView: IEmptyView?

    abstract val refreshHeader: RefreshHeader

    open val isAutoRefresh: Boolean get() = true
}
