/*
 * Runs the password change, password reset and SMS code requests through the user repository, each
 * wrapped with a loading indicator, and reports the results through toasts and two LiveData
 * signals. sendSmsCode has to succeed before resetPassword, because the server-issued smsid is
 * stored in smsId and passed along with the reset; until then an empty id is sent. finishLiveData
 * fires after either password call succeeds, and showTimeCountLiveData fires after a code is sent.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.service.user.UserReposity

class ModifyPwdViewModel(application: Application) : BaseViewModel(application) {
    val showTimeCountLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Holds the id from the last successful sendSmsCode, and each new successful send replaces it;
     * resetPassword reads it at call time.
     */
    var smsId = ""
    val finishLiveData by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * 修改密码
     */
    @SuppressLint("CheckResult")
    fun modifyPassword(uid: String, oldpassword: String, newpassword: String) {
        // Both success callbacks set LiveData with value, which must run on the main thread, so
        // they rely on the wrapped stream delivering its result there.
        withShowLoading(
            getRepo(UserReposity::class.java).modifyPwd(uid, oldpassword, newpassword),
            this
        )
            .subscribe({ onModifyPasswordSuccess(it) }, { onModifyPasswordError(it) })
    }

    private fun onModifyPasswordError(it: Throwable) {
        it.printStackTrace()
        ToastUtil.showToast(getApplication(), it.message)
    }

    private fun onModifyPasswordSuccess(it: Any?) {
        finishLiveData.value = Unit
        ToastUtil.showToast(getApplication(), "修改成功")
    }

    /**
     * 重置密码
     */
    @SuppressLint("CheckResult")
    fun resetPassword(cellphone: String, password: String, code: String) {
        // Unlike modifyPassword, a successful reset shows no toast and only signals
        // finishLiveData.
        withShowLoading(
            getRepo(UserReposity::class.java).lostPasswd(cellphone, password, code, smsId),
            this
        )
            .subscribe({ onResetPasswordSuccess(it) }, { onResetPasswordError(it) })
    }

    private fun onResetPasswordError(it: Throwable) {
        it.printStackTrace()
        ToastUtil.showToast(getApplication(), it.message)
    }

    private fun onResetPasswordSuccess(it: Any?) {
        finishLiveData.value = Unit
    }

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String) {
        withShowLoading(getRepo(UserReposity::class.java).sendSms(cellphone, "3"), this)
            .subscribe({ onSmsCodeSent(it) }, { onSmsCodeError(it) })
    }

    private fun onSmsCodeError(it: Throwable) {
        it.printStackTrace()
        ToastUtil.showToast(getApplication(), it.message)
    }

    private fun onSmsCodeSent(it: SmsResult) {
        smsId = it.smsid
        ToastUtil.showToast(getApplication(), "验证码发送成功")
        // Emitted only on success, so a failed send keeps the previous smsId and sends no signal.
        showTimeCountLiveData.value = Unit
    }
}
