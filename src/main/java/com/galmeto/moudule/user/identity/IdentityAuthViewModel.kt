/*
 * Submits identity details through the user repository, then refetches the user profile so the
 * status cached in UserInfoManager is current before the screen is told. The LiveData carries the
 * new authStatus, and failures of either request show as toasts.
 */
package com.galmeto.moudule.user.identity

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class IdentityAuthViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Emits only after a successful submit followed by a successful profile refresh.
     */
    val identityAuthLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    @SuppressLint("CheckResult")
    fun submitIdentity(cardname: String, cardid: String, cellphone: String) {
        // On success it goes on to fetchUserInfo, and on failure it toasts the error message.
        getRepo(UserReposity::class.java)
            .identityAuth(UserInfoManager.getUserId(), cardname, cardid, cellphone)
            .withShowLoading(this)
            .subscribe(
                {
                    fetchUserInfo()
                },
                {
                    ToastUtil.show(getApplication<Application>(), it.message)
                }
            )
    }

    /**
     * The cache is updated before the value is set, because the observer reads UserInfoManager
     * rather than the emitted value.
     */
    @SuppressLint("CheckResult")
    private fun fetchUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({ userInfo ->
                UserInfoManager.updateUserInfo(userInfo)
                val application = getApplication<Application>()
                Toast.makeText(application, R.string.identity_submitted, Toast.LENGTH_SHORT).show()
                identityAuthLiveData.value = UserInfoManager.userInfo?.authStatus
            }, { throwable -> showError(throwable) })
    }


    /**
     * Uses the app context from AppCache instead of getApplication.
     */
    private fun showError(throwable: Throwable) {
        ToastUtil.show(AppCache.getContext(), throwable.message)
    }
}
