/*
 * Backs the settings screen: it runs WeChat authorization through UShare with itself as the
 * listener, binds the returned token to the current user, and fetches the latest version info.
 * setActivityHandler must be called before authWeChat, or UShare receives a null context. Results
 * reach the activity through bindWxLiveData and updataLiveData, and failures appear as toasts of
 * their messages.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application), UAuthListener {

    val updataLiveData by lazy {
        MutableLiveData<UpDataModel>()
    }
    val loginOutLiveData by lazy {
        MutableLiveData<Unit>()
    }
    val bindWxLiveData by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Held weakly so this view model does not keep the activity alive; once it is collected, get()
     * yields null.
     */
    private var activityHandler: WeakReference<IActivityHandler>? = null

    fun setActivityHandler(contextHandler: IActivityHandler) {
        activityHandler = WeakReference(contextHandler)
    }

    fun authWeChat() {
        var platform = Platform.Wechat
        // Any earlier authorization is reset first, so authorize always starts a fresh login and
        // yields a new token.
        UShare.resetAuth(activityHandler?.get()?.getActivityContext(), platform, null)
        UShare.authorize(activityHandler?.get()?.getActivityContext(), platform, this)
    }

    override fun onSuccess(bean: ULoginBean?) {
        // A null bean or null token ends here without any message.
        var token = bean?.token ?: return
        bindWeChat(token)
    }

    override fun onError(i: Int, s: String?) {
        // Only the message is shown; the error code is not used.
        s?.asToast(getApplication())
    }

    @SuppressLint("CheckResult")
    private fun bindWeChat(token: String) {
        getRepo(UserReposity::class.java)
                .uidBindWeiXin(UserInfoManager.getUserId(), token)
                .withShowLoading(this)
                .subscribe({
                    val toast = Toast.makeText(getApplication<Application>(), R.string.bind_weixin_success, Toast.LENGTH_SHORT)
                    toast.show()
                    // The cached user is marked bound before the post, so the activity's
                    // refreshStatus reads the new state.
                    UserInfoManager.getUserInfo()?.isUidBindWeiXin = true
                    bindWxLiveData.value = Unit
                }, {
                    it.message?.asToast(getApplication())
                })
    }

    @SuppressLint("CheckResult")
    fun checkVersion() {
        getRepo(ConfigReposity::class.java)
                .getVersion("android", "new")
                .withShowLoading(this)
                .subscribe({
                    // setValue must run on the main thread, so this relies on the stream
                    // delivering its result there.
                    updataLiveData.value = it
                }, {
                    // A failed check is logged and its message shown as a toast.
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }
}
