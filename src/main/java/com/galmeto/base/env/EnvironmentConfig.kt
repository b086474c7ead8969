package com.galmeto.base.env

import android.annotation.SuppressLint
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * The hosts the app talks to and app-wide switches. The hosts start at the release placeholders
 * and are replaced by the host configuration loaded at start (updateCahceConfig).
 */
object EnvironmentConfig {
    /**
     * System property that points the host configuration elsewhere, e.g. at a local server.
     */
    private const val HOST_CONFIG_PROPERTY = "host.config"

    private var hostConfig: String? = null

    /**
     * URL of the host configuration: the one last set (the spider fallback sets it), else the
     * "host.config" system property, else the release address.
     */
    var HOST_CONFIG: String
        get() = hostConfig ?: System.getProperty(HOST_CONFIG_PROPERTY) ?: "http://config.example/hostconfig"
        set(value) {
            hostConfig = value
        }

    /** REST and upload base, no trailing slash. */
    @JvmField
    var HOST_URL = "http://api.example"

    /** Base of the web pages. */
    @JvmField
    var HOST_WEB_URL = "http://web.example"

    /** Base of the web pages on the separate activity host. */
    @JvmField
    var HOST_NEW_WEB_URL = "http://web.example"

    /** Base of static files (images). */
    @JvmField
    var STATIC = "http://static.example"

    @JvmField
    var IMSDK_APPID = 0

    /** The app-wide IM group every logged-in user joins. */
    @JvmField
    var IMSDK_BIGGROUDID = ""

    @JvmField
    var MT_POINT = 0

    /** TS ticket codes, from the IM system message. */
    @JvmField
    var TB: String? = null

    @JvmField
    var TF: String? = null

    @JvmField
    var TL: String? = null

    @JvmField
    var TX: String? = null

    @JvmField
    var isOpenGeneral = false

    @JvmField
    var isShowWinMaoTao = false

    @JvmField
    var isUseGiftShell = false

    @JvmField
    var linkMicLevel = 0

    /**
     * Takes the hosts and IM ids from the loaded host configuration; an entry it lacks keeps the
     * current value.
     */
    @JvmStatic
    fun updateCahceConfig(config: HostConfig) {
        HOST_URL = config.main ?: HOST_URL
        HOST_WEB_URL = config.qyweb ?: HOST_WEB_URL
        HOST_NEW_WEB_URL = config.qywebnew ?: HOST_NEW_WEB_URL
        STATIC = config.staticX ?: STATIC
        IMSDK_BIGGROUDID = config.qyimBigGroupID ?: IMSDK_BIGGROUDID
        IMSDK_APPID = config.qyimSdkAppId
    }

    @JvmStatic
    fun onLogin(loginModel: LoginModel) {
        UserInfoManager.onLogged(loginModel)
    }

    /**
     * Tells the server the session ends (type: 1 by the user, 2 logged in elsewhere, 4 after the
     * logout dialog), then clears the local session once it has answered, so the request still
     * carries the user's token.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun onLogout(type: Int) {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).logout(type)
            .subscribe({ UserInfoManager.onLogout() }, { UserInfoManager.onLogout() })
    }
}
