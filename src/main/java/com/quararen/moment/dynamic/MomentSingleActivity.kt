/*
 * Shows the detail page of a single moment by hosting one DynamicCommentFragment in fmRoot, keyed
 * by the momentId that ARouter injects for the route /Moment/MomentSingleActivity. The lifecycle
 * and key overrides wrap the superclass calls with NBS tracing hooks and add no behaviour of their
 * own. setViewData must inject before it reads momentId. It reuses a fragment already registered
 * under its tag, so a restored activity does not add a second copy.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.galmeto.base.BaseActivity

@Route(path = "/Moment/MomentSingleActivity")
@NBSInstrumented
class MomentSingleActivity : BaseActivity<DynamicVm>() {
override fun onCreate(savedInstanceState:Bundle?) {    NBSTraceEngine.startTracing(this.javaClass.name); super.onCreate(savedInstanceState);NBSAppInstrumentation.activityCreateEndIns();}
override fun onResume() {    NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name); super.onResume();NBSAppInstrumentation.activityResumeEndIns();}
override fun onStop() {    NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name); super.onStop();  }
override fun onRestart() {    NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name); super.onRestart(); NBSAppInstrumentation.activityRestartEndIns();  }
override fun onStart() {   NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);  super.onStart(); NBSAppInstrumentation.activityStartEndIns();   }
public  override fun onKeyDown(keyCode:Int,event:KeyEvent?):Boolean {   NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name); return super.onKeyDown(keyCode,event);  }
override fun requestLayoutId():Int   { return R.layout.activity_moment_single }
override fun observeLiveData()
{ }


    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Required by the route, and it stays empty until inject runs in setViewData.
     */
    @Autowired(required = true)
    @JvmField
    var momentId: String = ""

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // After the activity is recreated, the fragment manager has already restored the earlier
        // fragment under this tag, so the lookup comes first.
        val existing = supportFragmentManager.findFragmentByTag("dynamicCommentFragment") as? DynamicCommentFragment
        val fragment = existing ?: DynamicCommentFragment.newInstance(momentId, "1")
        // Set on both new and reused fragments, so a restored fragment also gets the header and
        // heat settings.
        fragment.headerItem = momentId
        fragment.showHeat = true
        // Only a newly created fragment is added, because a restored one is already attached.
        if (existing == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fmRoot, fragment, "dynamicCommentFragment")
                    .show(fragment)
                    .commitAllowingStateLoss()
        }
        this.title = "动态详情"
    }


}
