/*
 * Phone-and-password login screen reached through the /login/loginbyphone route. Typing in either
 * field re-checks whether the login button may be enabled, and a click disables the button and
 * hands both strings to LoginViewModel.loginByPhone. The listener registered in observeLiveData
 * shows a loading dialog when the request starts. On error it re-enables the button and shows a
 * toast; on success it records the login, opens /main/main and finishes. The lifecycle overrides
 * wrap each super call with networkbench tracing calls.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility
import kotlinx.android.synthetic.main.login_phone_activity.*

@Route(path = "/login/loginbyphone")
@NBSInstrumented
class LoginByPhoneActivity : BaseActivity<LoginViewModel>() {
    var traceUnit: NBSTraceUnit? = null
    // One watcher is shared by both input fields, so an edit in either one recomputes the button
    // state from both current values.
    private val textWatcher = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            updateLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
    override fun observeLiveData() {
        // The view model holds this handler weakly and reads the activity context from it for
        // third-party login calls.
        viewModel.setActivityHandler(this)
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener{
            override fun onLoginStart() {
                showLoadDialog("")
            }

            override fun onLoginError(e: Throwable) {
                hideLoadDialog()
                // Only the error branch turns the button back on, because the click handler
                // disabled it to block a second submit while the request runs.
                ToastUtil.show(this@LoginByPhoneActivity,"登录失败\n" + Utility.getErrMsg(e.message))
                btn_login.isEnabled = true
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                hideLoadDialog()
                // The login data is handed to the environment config before navigating, so the
                // main screen opens with the session already recorded.
                EnvironmentConfig.onLogin(loginData)
                PRouter.navigate(this@LoginByPhoneActivity,"/main/main")
                finish()
            }

        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_phone_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("登录")
        etUserId.addTextChangedListener(textWatcher)
        etPassWord.addTextChangedListener(textWatcher)
        btn_login.setOnClickListener {
            // The button is disabled before the request so repeated taps cannot start parallel
            // logins.
            btn_login.isEnabled = false
            val phone = etUserId.text.toString()
            val password = etPassWord.text.toString()
            viewModel.loginByPhone(phone,password)
        }
        btn_forgetPwd.setOnClickListener {
            PRouter.navigate(this,"/userCenter/modifyPwdByPhone")
        }
    }

    // Login is enabled when the phone has at least 2 characters and the password at least 8. For
    // example, "13" with a 7-character password stays disabled, and one more password character
    // enables the button.
    private fun updateLoginButton() {
        val phone = etUserId.text.toString()
        val password = etPassWord.text.toString()
        val phoneValid = phone.length > 1
        val passwordValid = password.length > 7
        btn_login.isEnabled = phoneValid && passwordValid
    }

    fun onPreLogin() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        // Tracing starts before super.onCreate, so the base class setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(javaClass.name);

        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name);

        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {



        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);

        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);

        super.onResume()

        NBSAppInstrumentation.activityResumeEndIns();

    }

    override fun onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)

        super.onStart()

        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)

        super.onStop()

    }
}
