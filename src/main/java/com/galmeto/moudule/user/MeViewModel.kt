/*
 * ViewModel for the personal page. It loads the user info and the wallet through UserReposity
 * using the id from UserInfoManager, and it sends online-remind requests. Each result is published
 * to its own LiveData for the page to observe. The subscriptions are fire-and-forget, so each
 * error handler decides what the user sees.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MeViewModel(application: Application) : BaseViewModel(application) {
    // 用于管理我的页面需要使用的LiveData
    val userInfoLiveData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }

    /**
     * Holds the type string of the last remind request that succeeded.
     */
    val addOnlineLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val walletLiveData:MutableLiveData<MyWalletModel> by lazy {MutableLiveData<MyWalletModel>()}

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        // A failure is swallowed by ignoreError, so userInfoLiveData keeps its previous value and
        // nothing is shown.
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
                .subscribe(
                        { onUserInfoLoaded(it) },
                        { ignoreError(it) }
                )
    }

    private fun onUserInfoLoaded(info: UserInfo) {
        // The shared UserInfoManager is updated before observers are notified, so any observer
        // that reads it already sees the new info.
        UserInfoManager.updateUserInfo(info)
        userInfoLiveData.value = info
    }


    @SuppressLint("CheckResult")
    fun loadWallet() {
        // Here the same user id is sent as a string, and a failure is only printed to the log.
        getRepo(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString())
                .subscribe(
                        { onWalletLoaded(it) },
                        { logError(it) }
                )
    }


    private fun onWalletLoaded(model: MyWalletModel) {
        walletLiveData.value = model
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun remindOnlineUser(uid:String,type: String){
        getRepo(UserReposity::class.java).dealOnlineRemindUser(uid,type)
            .subscribe(
                { onRemindSuccess(type,it) },
                { onRemindError(it) }
            )
    }

    /**
     * The response body is ignored; posting the type lets observers tell which kind of remind
     * succeeded.
     */
    private fun onRemindSuccess(type: String,any: Any?){
        addOnlineLiveData.value = type
    }

    private fun onRemindError(throwable: Throwable){
        // Unlike the two loads above, a remind failure shows the error message to the user as a
        // toast.
        ToastUtil.showToast(getApplication(), throwable.message)
    }

    private fun ignoreError(e: Throwable) {

    }


}
