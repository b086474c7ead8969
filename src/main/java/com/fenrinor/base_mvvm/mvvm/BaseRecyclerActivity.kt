/*
 * Gives list activities a shared setup. setupContent, which BaseVmActivity runs after initView,
 * gives the subclass's SmartRecyclerView its layout manager and refresh header. It then passes the
 * adapter, empty view, page flags and load listener to setup, and starts a refresh unless
 * isAutoRefresh is false. Subclasses supply only these members.
 */
package com.fenrinor.base_mvvm.mvvm

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.refresh.IEmptyView
import com.quararen.refresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshHeader

abstract class BaseRecyclerActivity<T : Any> : BaseVmActivity() {
    /**
     * Passed to setup as the first page number.
     */
    protected val startPage = 1

    override fun setupContent() {
        smartRecycler.recyclerView.layoutManager = getLayoutManager()
        smartRecycler.setRefreshHeader(getRefreshHeader())
        smartRecycler.setup(
            adapter,
            emptyView,
            startPage,
            isPullRefreshEnabled,
            isLoadMoreEnabled,
            getLoadListener()
        )
        if(isAutoRefresh){
            smartRecycler.refresh()
        }
    }

    abstract val smartRecycler: SmartRecyclerView

    abstract val adapter: BaseQuickAdapter<T, *>

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    /**
     * Called with the page number to load, counted from startPage.
     */
    abstract fun getLoadListener(): (page: Int) -> Unit

    abstract val emptyView: IEmptyView?

    open val isPullRefreshEnabled: Boolean get() = true
    open val isLoadMoreEnabled: Boolean get() = true
    open val isAutoRefresh: Boolean get() = true

    abstract fun getRefreshHeader(): RefreshHeader
}
