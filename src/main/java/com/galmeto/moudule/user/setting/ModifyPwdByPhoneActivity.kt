/*
 * Resets the password through ModifyPwdViewModel using a phone number, an SMS code and a new
 * password. Tapping tvStrCode asks the view model to send a code. When showTimeCountLiveData
 * fires, timeCountUtil starts a countdown whose ticks show the remaining seconds on tvStrCode and
 * block clicks until onFinish restores it. A shared TextWatcher calls updateSubmitButton, which
 * enables tvStrCode for a valid phone or a running countdown, and enables OK only when the phone
 * matches and both code and password are non-empty. finishLiveData closes the screen, and a link
 * opens the original-password screen instead.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R

/**
 * des 通过 手机号修改密码
 *
 */

@Route(path = "/userCenter/modifyPwdByPhone")
@NBSInstrumented
class ModifyPwdByPhoneActivity : BaseActivity<ModifyPwdViewModel>() {

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * Declared lateinit and assigned in setViewData, so the showTimeCountLiveData observer and
     * updateSubmitButton both depend on setViewData having run first.
     */
    private lateinit var timeCountUtil: TimeCountUtil

    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this, Observer {
            timeCountUtil.start()
        })

        viewModel.finishLiveData.observe(this, Observer {
            finish()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_modify_pwd_by_phone
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")
        //    倒计时
        timeCountUtil = TimeCountUtil(60000)
        // Registering with the lifecycle lets the timer receive this activity's lifecycle events.
        lifecycle.addObserver(timeCountUtil)


        findViewById<TextView>(R.id.tvStrCode).isEnabled = false
        findViewById<Button>(R.id.btnOk).isEnabled = false

        findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassWord).addTextChangedListener(textWatcher)

        // The field is prefilled only when the stored number has at least 11 characters. The
        // setText fires the watcher, which needs timeCountUtil to be assigned already, as it is
        // above.
        val userInfo = UserInfoManager.getUserInfo()
        userInfo?.cellphone?.let {
            if (it.length >= 11) {
                findViewById<EditText>(R.id.etPhoneNumber).setText(it)
            }
        }

        findViewById<TextView>(R.id.tvStrCode).setOnClickListener {
            //            发送验证码
            val editPhoneStr = findViewById<EditText>(R.id.etPhoneNumber).text.toString()
            viewModel.sendSmsCode(editPhoneStr)
        }

        findViewById<Button>(R.id.btnOk).setOnClickListener {
            val editPon = findViewById<EditText>(R.id.etPhoneNumber).text.toString()
            val editCd = findViewById<EditText>(R.id.etCode).text.toString()
            val editPd = findViewById<EditText>(R.id.etPassWord).text.toString()
            // resetPassword takes the password before the code, so editPd goes second and editCd
            // third. Keep this order when editing the call.
            viewModel.resetPassword(editPon, editPd, editCd)
        }

        findViewById<TextView>(R.id.text_modify_pwd_by_former).setOnClickListener {
            // Opens ModifyOriginalPwdActivity. When that screen succeeds, it also finishes this
            // one through ActivityManager.
            PRouter.navigate(this, "/userCenter/modifyPwd")
        }


        timeCountUtil.timeCountUtilListener = object : TimeCountUtil.TimeCountUtilListener {
            // Restores the label and runs updateSubmitButton again so tvStrCode is enabled only
            // for a valid phone, then allows clicks again.
            override fun onFinish() {
                findViewById<TextView>(R.id.tvStrCode).text = getString(R.string.str_send_code)
                updateSubmitButton()
                findViewById<TextView>(R.id.tvStrCode).isClickable = true
            }

            // Shows the whole seconds left, for example 42500 ms becomes '42'. The view stays
            // enabled but is not clickable, so a new code cannot be requested during the
            // countdown.
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvStrCode).text = (millisUntilFinished / 1000).toString()
                findViewById<TextView>(R.id.tvStrCode).isEnabled = true
                findViewById<TextView>(R.id.tvStrCode).isClickable = false

            }

        }

    }


    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //no action
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //no action
        }

        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }
    }

    private fun updateSubmitButton() {

        val isPhone = VerificationUtils.machPhoneNum(findViewById<EditText>(R.id.etPhoneNumber).text)
        //验证码倒计时中保持按钮可用
        if (timeCountUtil.isCountDownTimering()) {
            findViewById<TextView>(R.id.tvStrCode).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tvStrCode).isEnabled = isPhone
        }

        val isCode = !TextUtils.isEmpty(findViewById<EditText>(R.id.etCode).text.toString())
        val isPassword = !TextUtils.isEmpty(findViewById<EditText>(R.id.etPassWord).text.toString())

        // isPhone is checked again here, so changing the number after requesting a code disables
        // OK until the number matches again.
        findViewById<Button>(R.id.btnOk).isEnabled = isPhone && isCode && isPassword

    }

    /**
     * Begins the agent's trace before super.onCreate and reports the end of creation after it
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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
