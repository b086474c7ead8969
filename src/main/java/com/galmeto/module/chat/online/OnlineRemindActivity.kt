/*
 * Shows online reminder entries with pull-to-refresh paging. setViewData wires the adapter, layout
 * manager and refresh listener, then calls autoRefresh, which calls onRefresh, which asks the view
 * model for the current page. The result arrives through onlineTipLiveData, and onListLoaded
 * prepends it so that older pages stack above. page is shared state between onRefresh and
 * onListLoaded. The NBS overrides wrap lifecycle and key callbacks with tracing calls around the
 * superclass calls.
 */
package com.galmeto.module.chat.online

import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.OnlineListBean
import com.galmeto.base.bean.OnlineTipBean
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_online_remind.*

@NBSInstrumented
class OnlineRemindActivity : BaseActivity<OnlineViewModel>() {
    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    // page is the next page to request; it advances only after a non-empty page arrives, so a
    // failed or empty load requests the same page again.
    private var page = 1
    // The same instance is assigned to the RecyclerView and used by scrollToLastItem.
    val layoutManager = LinearLayoutManager(this)
    private lateinit var adapter:BaseQuickAdapter<OnlineTipBean, BaseViewHolder>

    override fun requestLayoutId(): Int {
        return R.layout.activity_online_remind
    }

    override fun observeLiveData() {
        viewModel.onlineTipLiveData.observe(this, Observer {
            onListLoaded(it)
        })

    }

    private fun onListLoaded(bean:OnlineListBean?) {
        // A null bean, which the view model posts on error, or a null list ends the refresh as
        // failed.
        if (bean?.list != null) {

            refresh_layout.finishRefresh(true)
            if (bean.list.isNotEmpty()) {
                // New rows are inserted at index 0; e.g. a second page of 10 items moves the
                // existing rows to position 10 onward.
                adapter.addData(0, bean.list)
                adapter.notifyDataSetChanged()
                // first page scrolls to the newest entry, later pages keep the previously visible items in place
                if (page == 1) {
                    recycler_view.post{ postScrollToBottom() }
                } else {
                    recycler_view.post{ scrollToLastItem(bean) }
                }
                page += 1
            } else {
                // An empty page leaves both the rows and page unchanged.
                refresh_layout.setEnableLoadMore(false)
            }

        } else {
            refresh_layout.finishRefresh(false)
        }

    }
    private fun scrollToBottom() {
        // itemCount - 1 is the last index; this runs only after a non-empty insert, so it is never
        // -1.
        recycler_view.smoothScrollToPosition(adapter.itemCount - 1)
    }

    private fun postScrollToBottom() {
        // The scroll runs on the main thread after a 200 ms delay.
        MainThreadHelper.postDelayed({
            scrollToBottom()
        }, 200)
    }

    private fun scrollToLastItem(bean:OnlineListBean) {
        // The new page fills positions 0 to size-1, so position size is the row that was on top
        // before; e.g. 10 new items scroll to position 10.
        layoutManager.scrollToPosition(bean.list.size)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("上线提醒")
        adapter = OnlineRemindAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            onRefresh(it)
        }
        // autoRefresh fires the refresh listener, so the first page loads without a pull gesture.
        refresh_layout.autoRefresh()
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.requestOnlineList(page, "list")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class
        // creation is enclosed.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
