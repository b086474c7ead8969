/*
 * Application entry point that brackets the base application's attachBaseContext and onCreate with
 * begin/end calls to the NBS instrumentation agent, so the agent times only the work done inside
 * the superclass calls.
 */
package com.talbevia.live

import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galmeto.base.BaseApplication

@NBSInstrumented
class MainApplication : BaseApplication() {
    override fun attachBaseContext(base: Context) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        NBSAppInstrumentation.applicationCreateEndIns()
    }
}
