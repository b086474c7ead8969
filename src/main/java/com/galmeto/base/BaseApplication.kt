package com.galmeto.base

import android.app.Application
import com.galmeto.base.helper.UserInfoManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager

/**
 * The application every module relies on: sets up what the rest of the code takes as ready
 * (app context, activity stack, toasts, images, routes, the saved login).
 */
open class BaseApplication : com.tencent.tinker.loader.app.TinkerApplication(com.tencent.tinker.loader.shareutil.ShareConstants.TINKER_ENABLE_ALL, "com.tortenex.tinker.wrapper.KdApplicationLike") {

    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        ActivityManager.getInstance().init(this)
        ToastUtil.setToastCreator(MyToastImpl())
        ImageLoader.init(this)
        PRouter.init(this, BuildConfig.DEBUG)
        UserInfoManager.init()
        android.os.Handler(mainLooper).post { com.fenrinor.hapilogbeat.LoggerBeatManager.init(BuildConfig.appId.toString(), this, UserInfoManager.getUserInfo()?.uid ?: "0", BuildConfig.appId.toString(), System.getProperty("log.upload", "http://upload.example/")) }
    }
}
