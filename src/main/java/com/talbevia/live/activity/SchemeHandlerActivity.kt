/*
 * Activity opened with a URI. Its onCreate reads the intent's data and forces a logout only when
 * the whole URI string equals the exit-app address. The logout closes the loading dialog, routes
 * the current foreground activity to the login screen with a tip message, and notifies the
 * environment config. Each lifecycle override wraps its superclass call in NBS instrumentation or
 * state-monitor calls.
 */
package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

@NBSInstrumented
class SchemeHandlerActivity : AppCompatActivity() {
    /**
     * Public field left for the NBS instrumentation; nothing in this class assigns it.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        Log.d("onCreate ", "SchemeHandlerActivity")

        // get params from url
        val uri = intent.data!!

        uri.scheme
        uri.host

        uri.path
        // The match is on the full string, so an added query parameter or a trailing slash does
        // not match, and the activity then only logs.
        if (uri.toString() == "zhushou://adventure/exitApp"){
            forceLogout()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the newest intent; onCreate does not run again here, so this
        // URI is not checked.
        setIntent(intent)
    }

    private fun forceLogout(){
        LoadingDialog.getInstance().cancelLoadingDialog()
        val postcard = ARouter.getInstance().build("/login/login").withString("tip", "您的账号于另一台手机上登录")
        // Navigation starts from the activity that ActivityManager reports, not from this one, and
        // the postcard carries the tip text under the key tip.
        PRouter.navigate(ActivityManager.getInstance().activity(), postcard)
        EnvironmentConfig.onLogout(2)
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
