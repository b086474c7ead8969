/*
 * Lets the user change the password by entering a uid, the current password and a new one, then
 * passes them to ModifyPwdViewModel.modifyPassword. A shared TextWatcher on the three fields keeps
 * OK enabled only while uid and old password are non-empty and the new password has at least 8
 * characters. The uid field is prefilled from the stored user info. When the view model's
 * finishLiveData fires, this screen closes together with any open ModifyPwdByPhoneActivity, which
 * links here. The lifecycle and key overrides only wrap the superclass calls with NBS agent calls.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

/**
 * des    通过 原始密码修改密码
 *
 */

@Route(path = "/userCenter/modifyPwd")
@NBSInstrumented
class ModifyOriginalPwdActivity : BaseActivity<ModifyPwdViewModel>() {

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * ModifyPwdByPhoneActivity opens this screen from its text_modify_pwd_by_former link, so
     * finishing that activity first and then this one leaves neither password screen on the stack.
     */
    override fun observeLiveData() {
        viewModel.finishLiveData.observe(this, Observer {
            ActivityManager.getInstance().finishActivity(ModifyPwdByPhoneActivity::class.java)
            finish()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_modify_orignal_pwd
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")
        // The button is disabled up front because updateSubmitButton only runs on text changes.
        // The setText below then evaluates it again.
        findViewById<Button>(R.id.btnOk).isEnabled = false
        findViewById<EditText>(R.id.etUid).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etOldPassword).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etNewPassword).addTextChangedListener(textWatcher)

        val userInfo = UserInfoManager.getUserInfo()
        // Any non-empty stored uid is copied in. setText fires the watcher, and with the old and
        // new passwords still empty the button stays disabled.
        userInfo?.uid?.let {
            if (it.length >= 1) {
                findViewById<EditText>(R.id.etUid).setText(it)
            }
        }
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            val editUid = findViewById<EditText>(R.id.etUid).text.toString()
            val originFa = findViewById<EditText>(R.id.etOldPassword).text.toString()
            val newPrd = findViewById<EditText>(R.id.etNewPassword).text.toString()
            // The fields are sent exactly as read, with no trimming and no second check, so the
            // button's enabled state is the only guard.
            viewModel.modifyPassword(editUid, originFa, newPrd)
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


        val etUid = findViewById<EditText>(R.id.etUid)
        val uidValue = etUid.text.isNotEmpty()

        val originFa = findViewById<EditText>(R.id.etOldPassword)
        val originFaValue = originFa.text.isNotEmpty()

        val newPrd = findViewById<EditText>(R.id.etNewPassword)
        // length > 7 requires at least 8 characters: 'abcdefg' (7) keeps the button disabled,
        // while 'abcdefgh' (8) allows it.
        val newPrdValue = newPrd.text.isNotEmpty() && newPrd.text.length > 7

        findViewById<Button>(R.id.btnOk).isEnabled = uidValue && originFaValue && newPrdValue
    }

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
