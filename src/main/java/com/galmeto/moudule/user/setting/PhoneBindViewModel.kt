/*
 * Holds the SMS and phone-binding calls for the phone-bind screen, each built from UserReposity,
 * wrapped in withShowLoading and subscribed with a toast on success and the error message shown as
 * a toast on failure. sendSmsCode stores the returned smsid in smsId and then posts
 * showTimeCountLiveData. bindPhone and unbindPhone both send that smsId with the user id, phone
 * and code, so they depend on an earlier successful send in the same instance. A successful bind
 * also writes the new number into the cached user info.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class PhoneBindViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created lazily on first access; posting Unit only signals the view to start its countdown.
     */
    val showTimeCountLiveData by lazy {
        MutableLiveData<Unit>()
    }

    val bindPhoneLivedata by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Overwritten by every successful send, so a later bind uses whichever id came last.
     */
    var smsId = ""

    /**
     * 发送短信验证码
     */
    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String, type: String) {
        getRepo(UserReposity::class.java)
            .sendSms(cellphone, type)
            .withShowLoading(this)
            .subscribe(
                 {
                    smsId = it.smsid
                    Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT).show()
                    showTimeCountLiveData.value = Unit
                },
                {
                    it.printStackTrace()
                    it.message?.asToast(appContext())
                }
            )
    }

    @SuppressLint("CheckResult")
    fun bindPhone(cellphone: String, code: String) {
        getRepo(UserReposity::class.java)
            .bindMobilePhone(UserInfoManager.userId, cellphone, code, smsId)
            .withShowLoading(this)
            .subscribe(
                {
                    Toast.makeText(appContext(), "绑定成功", Toast.LENGTH_SHORT).show()
                    // The cached user's cellphone is updated after the LiveData post; if no user
                    // info is cached, the ?. skips the update.
                    bindPhoneLivedata.value = true
                    //如果绑定成功  那就得更新手机号
                    UserInfoManager.getUserInfo()?.cellphone = cellphone
                },
                {
                    // Posting false lets an observer tell a failed bind apart from one that has
                    // not yet been tried.
                    bindPhoneLivedata.value = false
                    it.printStackTrace()
                    it.message?.asToast(appContext())
                }
            )
    }

    @SuppressLint("CheckResult")
    fun unbindPhone(cellphone: String, code: String) {
        getRepo(UserReposity::class.java)
            .cancelBindPhone(UserInfoManager.userId, cellphone, code, smsId)
            .withShowLoading(this)
            .subscribe(
                 {
                    Toast.makeText(appContext(), "取消绑定成功", Toast.LENGTH_SHORT).show()
                },
                {
                    it.printStackTrace()
                    it.message?.asToast(appContext())
                }
            )
    }


}
