/*
 * Drives the bind-phone screen: if the cached user already has a phone of 11 or more characters it
 * shows that number, otherwise it shows the phone and code inputs. Every edit in either input runs
 * updateButtonStates, which decides whether the code and OK buttons are enabled. Tapping the code
 * button asks PhoneBindViewModel to send an SMS, and a successful send posts
 * showTimeCountLiveData, which this class observes to start a 60-second TimeCountUtil whose ticks
 * lock the code button until onFinish. OK passes the typed phone and code to the view model's
 * bindPhone, and the lifecycle overrides wrap their super calls in NBS tracing.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R

@Route(path = "/userCenter/bindPhone")
@NBSInstrumented
class PhoneBindActivity : BaseActivity<PhoneBindViewModel>() {
    @JvmField
    var nbsTrace: NBSTraceUnit? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_phone_bind
    }

    /**
     * Copied into bindType, which sendSmsCode receives as its type string, here "4".
     */
    val boundType = 4  //绑定手机类型值
    val codeLength = 6 //验证码长度
    var bindType = 0
    /**
     * Assigned in setViewData; the observer, the text watcher and the timer listener all read it,
     * so none of them may run before that assignment.
     */
    private lateinit var timeCountUtil: TimeCountUtil

    override fun observeLiveData() {
        // Fires only after a successful sendSmsCode, so the countdown starts only once the send
        // request succeeded.
        viewModel.showTimeCountLiveData.observe(this) {
            timeCountUtil.start()
        }
        viewModel.bindPhoneLivedata.observe(this) {
            if (it) {
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("绑定手机")
        // A 60000 ms countdown, which onTick turns into the seconds shown on the code button.
        timeCountUtil = TimeCountUtil(60000L)
        // Registered as a lifecycle observer so the timer receives this activity's lifecycle
        // events.
        lifecycle.addObserver(timeCountUtil)
        val userInfo =
            UserInfoManager.getUserInfo()
        val strPhone = userInfo?.cellphone //已经绑定手机的用户
        // A phone such as "13800138000" (11 chars) counts as bound; null, empty or shorter values
        // fall to the input form. isEmpty runs first, so the !! only ever sees a non-null string.
        if (!TextUtils.isEmpty(strPhone) && strPhone!!.length >= 11) {
            bindType = boundType
            findViewById<TextView>(R.id.strPhone).setText(strPhone.phoneFormat())
            findViewById<LinearLayout>(R.id.layoutBind).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.IsBind).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnOk).setText(R.string.str_unbinded)
        } else {
            bindType = boundType
            findViewById<LinearLayout>(R.id.layoutBind).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.IsBind).visibility = View.GONE
            findViewById<Button>(R.id.btnOk).setText(R.string.str_binding)
        }
        // Both buttons start disabled; updateButtonStates is the only place that later enables OK,
        // while the code button is enabled there or by onTick.
        findViewById<TextView>(R.id.tvCode).isEnabled = false
        findViewById<Button>(R.id.btnOk).isEnabled = false
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(textWatcher)
        // The typed phone is not checked here; the button is only enabled when updateButtonStates
        // accepted the number or a countdown is running, and during a countdown it is made
        // unclickable.
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            //获取验证码
            viewModel.sendSmsCode(findViewById<EditText>(R.id.etPhone).text.toString(),bindType.toString())
        }
        //绑定手机
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            // Sends whatever the inputs hold at tap time; the view model adds the smsId from the
            // last successful send.
            viewModel.bindPhone(findViewById<EditText>(R.id.etPhone).text.toString(),findViewById<EditText>(R.id.etCode).text.toString())
        }
        //解绑手机
        findViewById<Button>(R.id.btnUnBind).setOnClickListener {
            // Swaps a bound user's number display for the input form.
            findViewById<LinearLayout>(R.id.layoutBind).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.IsBind).visibility = View.GONE
        }
        timeCountUtil.timeCountUtilListener = object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, e.g. 59400 ms becomes 59.
                findViewById<TextView>(R.id.tvCode).setText("${millisUntilFinished / 1000}")
                findViewById<TextView>(R.id.tvCode).isEnabled = true
                // Enabled but not clickable keeps the enabled look while ignoring taps, so no
                // second SMS is requested mid-countdown.
                findViewById<TextView>(R.id.tvCode).isClickable = false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvCode).setText(getString(R.string.str_send_code))
                // Re-derives the enabled state from the current phone input before taps are
                // allowed again.
                updateButtonStates()
                findViewById<TextView>(R.id.tvCode).isClickable = true

            }
        }
    }

    /**
     * Shared by both inputs; only afterTextChanged acts, so any edit in either field re-runs the
     * button checks.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateButtonStates()
        }
    }

    /**
     * Reads both inputs on each call rather than caching them; OK needs a phone that
     * VerificationUtils.machPhoneNum accepts plus any non-empty code.
     */
    private fun updateButtonStates() { //验证手机码输入框内容
        val phoneCorrect: Boolean =
            VerificationUtils.machPhoneNum(findViewById<EditText>(R.id.etPhone).text)
        // During a countdown the phone's validity is ignored for the code button, so editing the
        // number cannot make it tappable again.
        if (timeCountUtil.isCountDownTimering()) {
            findViewById<TextView>(R.id.tvCode).isEnabled = true
            findViewById<TextView>(R.id.tvCode).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvCode).isEnabled = phoneCorrect
        }
//验证验证码输入框内容
        val codeCorrect = !TextUtils.isEmpty(findViewById<EditText>(R.id.etCode).text.toString())
        //设置绑定按钮状态
        findViewById<Button>(R.id.btnOk).isEnabled = phoneCorrect && codeCorrect
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the work done by the base class's creation falls
        // inside the trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun onHook() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press, then leaves handling to the default behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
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
        // The state monitor is told before super.onStart, while the start-end marker follows it;
        // onStop reports only before super.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
