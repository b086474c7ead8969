/*
 * Base activity that wraps a subclass layout and an empty view in a FrameLayout, sets up the
 * action bar, and builds a SmartRefreshHelper around the adapter, list and refresh layout.
 * onCreate runs in a fixed order: content, then title and back button, initData, the helper,
 * observeData, and finally a fetch for page 0.
 */
package com.example.smart.smartpack.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.smart.smartpack.R
import com.galmeto.base.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A titled list screen: the layout holds recycleview_fans inside smartRefreshLayout_fans; pages
 * are asked through onFetchListener (0 for the first) and handed back through
 * getSmartRecycler().loadMore. The empty view lies over the content while setNoData is in force.
 */
abstract class BaseRecycleViewActivity<T> : AppCompatActivity() {

    /**
     * Added over the whole content in onCreate, so it must not already have a parent; clicking it
     * calls onRetry.
     */
    abstract val emptyView: View

    /**
     * Called with the page index; onCreate calls it with 0 after setup, and it is also passed to
     * SmartRefreshHelper.
     */
    abstract val onFetchListener: (Int) -> Unit

    abstract fun getLayoutId(): Int

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * 0 keeps the default up indicator; only a positive resource id replaces it.
     */
    open fun getBackIcon(): Int = 0

    open fun getTitleText(): String = ""

    abstract fun initData()

    abstract fun observeData()

    open fun isRefreshEnable(): Boolean = true

    open fun isLoadMoreEnable(): Boolean = true

    abstract fun onRetry()

    /**
     * Set in onCreate; calling getSmartRecycler before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartRecycler: SmartRecycler

    fun getSmartRecycler(): SmartRecycler = smartRecycler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        // Inflated against root without attaching, so it gets FrameLayout params; the empty view
        // is added after it and therefore draws on top.
        root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false))
        emptyView.visibility = View.GONE
        root.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        title = getTitleText()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (getBackIcon() > 0) supportActionBar?.setHomeAsUpIndicator(getBackIcon())
        emptyView.setOnClickListener { onRetry() }
        // initData runs after setContentView, so views can be found, but before the helper exists,
        // so getSmartRecycler must not be used there.
        initData()
        // The layout must contain smartRefreshLayout_fans and recycleview_fans; a missing id gives
        // null and setup fails here.
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans)
        refreshLayout.setEnableRefresh(isRefreshEnable())
        smartRecycler = SmartRecycler(SmartRefreshHelper(getAdapter(), findViewById<RecyclerView>(R.id.recycleview_fans),
            refreshLayout, null, 10, 1, isLoadMoreEnable(), onFetchListener))
        observeData()
        // observeData has already run, so observers exist when the result of this first page
        // arrives.
        onFetchListener(0)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The action bar's up button acts like the back button.
        onBackPressed()
        return true
    }

    fun setNoData() {
        emptyView.visibility = View.VISIBLE
    }

    fun hideNoData() {
        emptyView.visibility = View.GONE
    }

    /** Hands a fetched page to the list: the first page replaces it, later ones are appended. */
    inner class SmartRecycler(val helper: SmartRefreshHelper<T>) {
        /**
         * Passes the page and whether more remain straight to the helper; a null list is passed on
         * as is.
         */
        fun loadMore(list: List<T>?, hasMore: Boolean) {
            helper.onFetchDataFinish(list, hasMore)
        }
    }
}
