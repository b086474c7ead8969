/*
 * Shows the current user's interaction messages in a paged, pull-to-refresh list. setViewData
 * wires a MomentMsgAdapter and a SmartRefreshHelper to the layout's recycler, refresh layout and
 * empty view. The helper asks for pages through fetchData, which loads them from MomentMsgVm and
 * reports success or error back to it. Leaving with Back first marks all messages read. The
 * lifecycle overrides wrap the base class's work in tracing calls.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/Moment/MomentMsgActivity")
@NBSInstrumented
class MomentMsgActivity : BaseActivity<MomentMsgVm>() {

    /**
     * Created on first use in setViewData; the recycler and the refresh helper share this one
     * instance.
     */
    private val adapter: MomentMsgAdapter by lazy { MomentMsgAdapter() }

    /**
     * Assigned in setViewData before refresh() is called. fetchData's callback uses it, so no page
     * may be fetched before that assignment.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>

    var traceUnit: NBSTraceUnit? = null
    override fun observeLiveData() {

    }


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("互动消息")
        val layoutManager = LinearLayoutManager(this)

        adapter.setEnableLoadMore(true)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // The trailing lambda routes each page number the helper requests to fetchData.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            findViewById<RecyclerView>(R.id.recycler_view),
            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            findViewById<CommonEmptyView>(R.id.emptyView),
            5, 5, true
        ) { page ->
            fetchData(page)
        }
        smartRefreshHelper.refresh()

    }

    /**
     * A null result is treated as a failure. Otherwise the page goes to the helper together with
     * viewModel.hasMore. That flag must already reflect this response when the callback runs, so
     * the helper knows whether another page exists.
     */
    private fun fetchData(page: Int) {

        viewModel.loadMoments(UserInfoManager.getUserId().toString(), page.toString(),
            LifeCircleCall(this) { data ->
                if (data == null) {
                    smartRefreshHelper.onFetchDataError()
                } else {
                    smartRefreshHelper.onFetchDataFinish(data, viewModel.hasMore)
                }
            })

    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    /**
     * Marks messages read before the base handling, which may finish the activity.
     */
    override fun onBackPressed() {
        viewModel.markAllRead()
        super.onBackPressed()
    }

    override fun isTitleCenter(): Boolean {
        return true
    }

    fun refresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Tracing starts before super.onCreate so the base class's setup falls inside the measured
        // span.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns();
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()

        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }
}
