/*
 * Shows a live room's cover image on a blank screen and closes when the image is tapped. The cover
 * URL comes from the Parcelable "liveModel" intent extra and is loaded in onStart. The cover
 * string also becomes the image's shared-element transition name, so it can pair with a view of
 * the same name on the launching screen. NBS tracing calls bracket onCreate, onStart, onRestart,
 * onResume and key presses, and onStop reports the stop to the state monitor.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel

@Route(path = "/main/Test")
@NBSInstrumented
class ImgEmptyActivity : AppCompatActivity() {

    var liveModel: LiveModel? = null // 直播间数据

    /**
     * Kept as a plain field, without accessors, for the NBS instrumentation.
     */
    @JvmField
    var traceUnit : NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_empty)

        // 点击图片关闭页面
        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            onCloseClicked(it)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }


    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        // 获取LiveModel
        liveModel = intent.getParcelableExtra("liveModel")
        ImageLoader.with(this).load(liveModel!!.cover).error(R.drawable.default_square_middle)
            .into(findViewById(R.id.imageView11))
        // The transition name must equal the name given to the source view for the shared-element
        // animation to pair them.
        ViewCompat.setTransitionName(findViewById<ImageView>(R.id.imageView11), liveModel!!.cover)
        NBSAppInstrumentation.activityStartEndIns()
    }

    fun clearState() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)

        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)

        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)

        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
