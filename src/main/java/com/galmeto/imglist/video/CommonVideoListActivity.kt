/*
 * Plays a list of videos handed over through ARouter, reusing the list screen of
 * AbsVideoListActivity. It injects "video_lists" and "position" when creation starts and feeds the
 * list to a CommonVideoAdapter with load-more off. The injected index is reported as the start
 * position. It also supplies a toolbar overlay whose back button closes the screen and whose more
 * icon is hidden. Lifecycle overrides place NBS instrumentation calls around each super call.
 */
package com.galmeto.imglist.video

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.imglist.R

@Route(path = "/VideoWatch/VideoList")
@NBSInstrumented
class CommonVideoListActivity : AbsVideoListActivity<PlayAble>() {
    @Autowired(name = "position")
    @JvmField
    var position: Int = 0

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    @JvmField
    @Autowired(name = "video_lists", required = true)
    var videoList: ArrayList<PlayAble> = arrayListOf()

    /**
     * Injects the extras here; initAdapter and getStartPosition return only what injection has
     * set, and otherwise see the empty list and 0.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        ARouter.getInstance()
                .inject(this)
    }

    /**
     * Created on first access, so mVideoPlayer is read at that moment and not when the activity is
     * constructed.
     */
    override val mCommonVideoAdapter: CommonVideoAdapter<PlayAble> by lazy {
        CommonVideoAdapter<PlayAble>(mVideoPlayer)
    }

    /**
     * Inflated with attachToRoot false, so the caller decides where to add the returned view.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        return LayoutInflater.from(
                this
        )
                .inflate(
                        R.layout.layout_video_toolbar, parent, false
                )
    }

    override fun initOtherView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }


        findViewById<ImageView>(R.id.icMore).visibility = View.GONE
    }

    override fun getStartPosition(): Int {
        return position
    }

    /**
     * Load-more is turned off, and the whole injected list is set in one call.
     */
    override fun initAdapter() {
        mCommonVideoAdapter.setEnableLoadMore(false)
        mCommonVideoAdapter.setNewData(videoList)
    }

    /**
     * Tracing starts before super.onCreate and ends after it, so the span includes the base
     * activity's creation.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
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
