/*
 * Screen that lists ActiveTabModel items in a pull-to-refresh RecyclerView and opens an item's URL
 * in the web route when it is tapped. requestTab calls the view model's loadActiveTab. The results
 * come back through the LiveData observed in observeLiveData and go to SmartRefreshHelper, which
 * fills the adapter or shows the error state. Lifecycle overrides wrap their superclass calls in
 * NBS instrumentation.
 */
package com.talbevia.live.activity.active

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talbevia.live.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/main/ActiveActivity")
@NBSInstrumented
class ActiveActivity : BaseActivity<ActiveViewModel>() {

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Assigned in setViewData, and both observer callbacks call it, so a LiveData value delivered
     * before setViewData runs would hit an uninitialized lateinit property.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ActiveTabModel>
    private lateinit var adapter: BaseQuickAdapter<ActiveTabModel, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.activeTabErrorLiveData.observe(this, Observer {onDataError(it)})
        viewModel.activeTabLiveData.observe(this, Observer {onDataLoaded(it)})
    }

    /**
     * The error LiveData carries only Unit, so the helper learns that a fetch failed but gets no
     * detail about why.
     */
    private fun onDataError(unit: Unit) {
        smartRefreshHelper.onFetchDataError()
    }

    private fun onDataLoaded(list: List<ActiveTabModel>) {
        smartRefreshHelper.onFetchDataFinish(list)
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("福利活动")
        adapter = ActiveAdapter()
        val layoutManager = LinearLayoutManager(this)
        adapter.setEnableLoadMore(true)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The helper gets requestTab as its page loader, so its refresh and load-more requests use
        // the same view model call as the first load.
        smartRefreshHelper = SmartRefreshHelper(adapter,findViewById<RecyclerView>(R.id.recycler_view),findViewById<SmartRefreshLayout>(R.id.refresh_layout),findViewById<CommonEmptyView>(R.id.emptyView),5,5,true,
            ::requestTab)
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter,view,position)
        }
        // Page numbering starts at 0 here; the helper requests later pages through requestTab.
        requestTab(0)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Reads from the activity's own adapter field rather than the callback parameter, which is
        // the same adapter; position indexes its data list directly.
        val item = this.adapter.data[position]
        val webTransportModel = WebTransportModel()
        webTransportModel.title = item.title
        webTransportModel.url = item.url
        // Title and URL go to the web route together as one serializable model under the key
        // web_url_model.
        val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model",webTransportModel)
        PRouter.navigate(this, postcard)
    }

    private fun requestTab(page: Int){
        viewModel.loadActiveTab(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the
        // measured span.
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
