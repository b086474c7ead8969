/*
 * Base fragment that wraps a subclass layout and a cached empty view in a FrameLayout. In
 * onViewCreated it gives the list a layout manager and adapter and builds a SmartRefreshHelper
 * with load-more on. It then runs initView, initData, observeLiveData and a fetch for page 0, in
 * that order.
 */
package com.example.smart.smartpack.base.fragme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.smart.smartpack.R
import com.galmeto.base.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A list page: the layout holds recycleview_fans inside smartRefreshLayout_fans; pages are asked
 * through getFetchListener (0 for the first) and handed back through
 * getRefreshHelper().onFetchDataFinish. The empty view lies over the list while showEmptyView is
 * in force.
 */
abstract class BaseRecycleViewFragment<T> : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * May be called more than once; onViewCreated calls it once for the helper and once for page
     * 0.
     */
    abstract fun getFetchListener(): (Int) -> Unit

    abstract fun observeLiveData()

    abstract fun initData()

    /**
     * Cached so the same empty view is reused when the fragment's view is recreated.
     */
    private var emptyLayout: View? = null

    /**
     * An override should return the same view each time, since onCreateView adds one instance and
     * showEmptyView and hideEmptyView change whatever this returns.
     */
    open fun getEmptyLayout(): View {
        if (emptyLayout == null) emptyLayout = View(requireContext())
        return emptyLayout!!
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    private lateinit var refreshHelper: SmartRefreshHelper<T>

    fun getRefreshHelper(): SmartRefreshHelper<T> = refreshHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = FrameLayout(requireContext())
        root.addView(inflater.inflate(getLayoutId(), root, false))
        // After view recreation the cached empty view may still sit in the old tree; it is
        // detached first because a view with a parent cannot be added again.
        val empty = getEmptyLayout()
        (empty.parent as? ViewGroup)?.removeView(empty)
        empty.visibility = View.GONE
        // Full width but wrap_content height, so it covers only the top of the frame; it draws
        // above the layout because it is added later.
        root.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recycleview_fans)
        recycler.layoutManager = getLayoutManager()
        // getAdapter is called again for the helper, so it must return a kept instance; otherwise
        // the helper would fill an adapter the list does not show.
        recycler.adapter = getAdapter()
        // Load-more is always enabled here, whatever the subclass needs.
        refreshHelper = SmartRefreshHelper(getAdapter(), recycler, view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans),
            null, 10, 1, true, getFetchListener())
        initView()
        initData()
        observeLiveData()
        // The first page is requested only after observers are registered.
        getFetchListener().invoke(0)
    }

    open fun initView() {}

    /** Loading state from a view model made through FragmentVmFac; the list shows none by default. */
    open fun setLoading(loading: Boolean) {}

    fun showEmptyView() {
        // Only the visibility changes; the list stays beneath it.
        getEmptyLayout().visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        getEmptyLayout().visibility = View.GONE
    }
}
