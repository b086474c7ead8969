/*
 * Runs login for the login screens by phone and password, by one-key token and by third-party
 * OAuth, reports every result through a single LoginResultListener, and also handles
 * feature-switch and version lookups. OAuth runs as a chain: oauthLogin authorizes, the authorize
 * callback stores the returned bean and calls fetchUserInfo, and fetchUserInfo merges profile
 * fields into that stored bean and passes it to loginWithThirdParty for the server call.
 * setActivityHandler and setLoginResultListener are meant to be called before any login, because
 * contexts and results flow through those fields and a null listener drops results without notice.
 * onCleared releases both.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.widget.QYApplicationLike
import java.lang.ref.WeakReference

class LoginViewModel (application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /**
     * The reference is weak so this view model does not keep the activity reachable after it is
     * gone.
     */
    private var activityHandler: WeakReference<IActivityHandler>? = null
    private var loginResultListener: LoginResultListener? = null
    /**
     * Holds the authorize result between the authorize and getUserInfo callbacks; fetchUserInfo
     * continues only while this bean is set.
     */
    private var loginBean: ULoginBean? = null

    /**
     * Created on first access; checkVersion pushes server version info here for observers that
     * obtain it through getUpdataLiveData.
     */
    private val updateLiveData by lazy {
        MutableLiveData<UpDataModel>()
    }
    fun getUpdataLiveData() : MutableLiveData<UpDataModel>{
        return updateLiveData
    }

    fun setActivityHandler(contextHandler: IActivityHandler) {
        this.activityHandler = WeakReference(contextHandler)
    }

    fun setLoginResultListener(loginResultListener: LoginResultListener?) {
        this.loginResultListener = loginResultListener
    }

    fun oauthLogin(platform: Platform) {
        loginResultListener?.onLoginStart()
        // prepareAuth is started with callbacks that ignore its outcome, so the login continues
        // only through the authorize callbacks below.
        UShare.prepareAuth(activityHandler?.get()?.getActivityContext(),platform,object : UAuthListener {
            override fun onSuccess(bean: ULoginBean?) {
            }

            override fun onError(errorCode: Int, s: String?) {
            }
        })
        UShare.authorize(this.activityHandler?.get()?.getActivityContext(),platform,object : UAuthListener {
            override fun onSuccess(bean: ULoginBean?) {
                bean?.also {
                    loginBean = bean
                    fetchUserInfo(platform)
                }
            }

            override fun onError(errorCode: Int, s: String?) {
                // A message containing "canceled" is treated as the user backing out, so the
                // listener gets no error in that case.
                if (!s.orEmpty().contains("canceled")){
                    loginResultListener?.onLoginError(Exception(s))
                }
            }
        })
    }
    private fun fetchUserInfo(platform: Platform) {
        UShare.getUserInfo(activityHandler?.get()?.getActivityContext(),platform,object : UAuthListener{
            override fun onSuccess(bean: ULoginBean?) {
                bean?.also {
                    // The profile fields overwrite the stored authorize bean, so the ids from
                    // authorize and the profile travel together in one object.
                    loginBean?.let {o ->
                        o.name = bean.name
                        o.headimgurl = bean.headimgurl
                        o.sex = bean.sex
                        // An empty or null sex is replaced with a default value before the server
                        // call.
                        if (TextUtils.isEmpty(o.sex)){
                            o.sex = "男"
                        }
                        loginWithThirdParty(o ,platform)
                    }
                }
            }

            override fun onError(errorCode: Int, s: String?) {
                loginResultListener?.onLoginError(Exception(s))
            }

        })
    }
    @SuppressLint("CheckResult")
    private fun loginWithThirdParty(bean: ULoginBean, platform: Platform) {
        // Picks the id sent to the server for each platform: unionid for Wechat, openid for QQ and
        // uid for Facebook. Sina and any other platform give an empty string, which ends in the
        // error below.
        val openId = when(platform){
            Platform.Wechat ->{
                bean.unionid?:""
            }
            Platform.QQ ->{
                bean.openid?:""
            }
            Platform.Facebook ->{
                bean.uid
            }
            else ->{
                ""
            }
        }
        if (openId.isEmpty()){
            loginResultListener?.onLoginError(Exception("empty id for platform ${platformToName(platform)}"))
            return
        }
        // The server receives the name from platformToName together with the id, the profile
        // fields and QYApplicationLike.watchTime, and withShowLoading is tied to this view model.
        getRepo(LoginReposity::class.java).openclientlogin(platformToName(platform),openId,bean.name,bean.headimgurl,bean.sex,QYApplicationLike.watchTime)
            .withShowLoading(this)
            .subscribe({
                loginResultListener?.onLoginSuccess(it)
            },{
                loginResultListener?.onLoginError(it)
            })
    }

    /**
     * Maps each platform to the name string sent to the login endpoint, and any unmatched platform
     * falls to the else name.
     */
    private fun platformToName(platform: Platform): String {
        return when(platform){
            Platform.Facebook ->{
                "facebook"
            }
            Platform.Wechat ->{
                "weixin"

            }
            Platform.QQ ->{
                "qq"

            }
            Platform.Sina ->{
                "weibo"
            }
            else ->{
                "unkown"
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loginByPhone(phone: String, password: String) {
        loginResultListener?.onLoginStart()
        getRepo(LoginReposity::class.java).login(phone,password)
            .subscribe({
                loginResultListener?.onLoginSuccess(it)
            },{
                loginResultListener?.onLoginError(it)
            })
    }

    @SuppressLint("CheckResult")
    fun getSwitchs( posi:String,  lifeCallBack: LifeCircleCall<Boolean>) {
        // Sends the user id, the position key and the installed version code. Only the isSwitchs
        // flag reaches the callback, and on error the callback is never called.
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.userId,posi, AppUtil.getVersionCode(AppCache.getContext()).toString()).subscribe({
            lifeCallBack.onNext(it.isSwitchs)
        },{
            it.printStackTrace()
        })
    }

    @SuppressLint("CheckResult")
    fun checkVersion() {
        // On failure the error is only printed, and the live data keeps its previous value.
        getRepo(ConfigReposity::class.java).getVersion("android","new").subscribe({
            getUpdataLiveData().setValue(it)
        },{
            it.printStackTrace()
        })
    }

    @SuppressLint("CheckResult")
    fun oneKeyLogin(appId: String, appkey: String, accessToken: String) {
        // Unlike loginByPhone, this method sends no onLoginStart before the request, so the
        // listener shows no loading dialog for it.
        getRepo(LoginReposity::class.java).onekeylogin(appId,appkey,accessToken)
            .subscribe({
                loginResultListener?.onLoginSuccess(it)
            },{
                loginResultListener?.onLoginError(it)
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the handler and the listener means late network callbacks reach no screen once
        // the view model is cleared.
        this.activityHandler?.clear()
        this.activityHandler = null
        this.loginResultListener = null
    }
    /**
     * 登录结果监听
     */
    interface LoginResultListener{
        fun onLoginStart()

        fun onLoginSuccess(loginData: LoginModel)

        fun onLoginError(e: Throwable)
    }
}
