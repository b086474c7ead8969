/*
 * Runs the splash startup sequence: first a host configuration request, then startApp once that
 * request succeeds or the code stops retrying. startApp initializes IM, checks login and requests
 * a boot image. The results reach observers through two lazily created LiveData: one holds the
 * boot image (null on failure) and one holds whether the user ended up logged in. When the host
 * config fails outside the TEST environment, a SpiderBuilder fetch runs with this object as its
 * callback. On success its text becomes HOST_CONFIG and the request is sent again; on error the
 * app starts. retryCount is kept across these rounds.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.tortenex.spider.SpiderBuilder
import com.tortenex.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.ImHelper
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility

class SplashViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data), SpiderBuilder.SpiderCallback {
    var urlList: ArrayList<String>? = null
    /**
     * Counts host config failures outside TEST and is never reset; it is incremented before the
     * check, so the first two failures start a fetch and the third (count 3 > 2) starts the app
     * directly.
     */
    var retryCount = 0
    /**
     * The LiveData object is only created on the first read of bootImgLiveData.
     */
    private val bootImgLazy = lazy {
        MutableLiveData<BootImg>()
    }

    val bootImgLiveData: MutableLiveData<BootImg>
            get() = bootImgLazy.value

    private val loginModelLazy = lazy {
        MutableLiveData<Boolean>()
    }

    val loginModelLiveData: MutableLiveData<Boolean>
            get() = loginModelLazy.value


    @SuppressLint("CheckResult")
    fun loadHostConfig() {
        requestHostConfig()
    }

    @SuppressLint("CheckResult")
    private fun requestBootImg() {
        getRepo(ConfigReposity::class.java).getBootImg().subscribe(
                { bootImg: BootImg ->
                    onBootImgLoaded(bootImg)
                }
        ) { throwable: Throwable ->
            onBootImgError(throwable)
        }
    }

    private fun onBootImgLoaded(bootImg: BootImg) {
        bootImgLiveData.value = bootImg
    }

    private fun onBootImgError(throwable: Throwable) {
        // Posting null tells observers that no image is coming, so they can continue without one.
        bootImgLiveData.value = null
        throwable.printStackTrace()
    }

    @SuppressLint("CheckResult")
    private fun requestHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG).subscribe(
                { hostConfigResponse: HostConfig ->
                    onHostConfigLoaded(hostConfigResponse)
                }
        ) { throwable: Throwable ->
            onHostConfigError(throwable)
        }
    }

    private fun onHostConfigLoaded(hostConfigResponse: HostConfig) {
        // The config is cached before startApp so the requests made in startApp can use it.
        EnvironmentConfig.updateCahceConfig(hostConfigResponse)
        startApp()
    }

    private fun onHostConfigError(throwable: Throwable) {
        throwable.printStackTrace()
        // In the TEST environment a failed config never triggers a fetch and goes straight to
        // startApp.
        if (SwitchEnvHelper.getInstance().env.type == SwitchEnvHelper.Env.TEST) {
            startApp()
        } else {
            retryCount++
            if (retryCount > 2) {
                startApp()
            } else {
                // The fetch has an 8-second timeout and reports to onSuccess or onError on this
                // view model.
                SpiderBuilder()
                        .setTimeout(8000)
                        .setCallback(this)
                        .setMarker(Utility.getSpiderKey())
                        .setUrl("https://gitee.com/example/spiderDemo/blob/master/README.md")
                        .fetchGet()
            }
        }

    }

    /**
     * The login check and the boot image request run independently, so observers should not assume
     * either LiveData is set before the other.
     */
    fun startApp() {
        ImHelper.init()
        checkLogin()
        requestBootImg()
    }

    override fun onSuccess(s: String, spiderDoc: SpiderDoc?) {
        LogUtil.error("startFetch SpiderBuilder onSuccess --> $s")
        // The whole fetched string becomes HOST_CONFIG, and loadHostConfig then requests again
        // with it; a further failure adds to the same retryCount.
        EnvironmentConfig.HOST_CONFIG = s
        loadHostConfig()
    }

    override fun onError(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> " + e?.message)
        // A failed fetch does not retry and starts the app with whatever config is already cached.
        startApp()
    }

    @SuppressLint("CheckResult")
    private fun checkLogin(){
        // Without stored user info the result is false at once, with no network call.
        if (UserInfoManager.getUserInfo() != null){
            autoLoginUser()
        }else {
            loginModelLiveData.value = false
        }
    }
    @SuppressLint("CheckResult")
    private fun autoLoginUser(){
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId()).subscribe(
                { response: LoginModel ->
                    onAutoLoginSuccess(response)
                }
        ) { throwable: Throwable ->
            onAutoLoginError(throwable)
        }
    }
    private fun onAutoLoginSuccess(response: LoginModel) {
        // The uid in the response is replaced by the stored user id before the login state is
        // applied.
        response.uid = UserInfoManager.getUserId();
        EnvironmentConfig.onLogin(response);
        loginModelLiveData.value = true
    }

    private fun onAutoLoginError(throwable: Throwable) {
        loginModelLiveData.value = false
        throwable.printStackTrace()
    }
}
