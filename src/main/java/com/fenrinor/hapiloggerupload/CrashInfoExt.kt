/*
 * Fills a CrashInfo with Config's app id and uid, the OS release, the device model, the network
 * state and the app versionName from the package manager.
 */
package com.fenrinor.hapiloggerupload

import android.content.pm.PackageManager
import android.os.Build

import com.fenrinor.hapiloger.Config

fun CrashInfo.addCommonParams(){
    setAppid(Config.appId)
    setuId(Config.uid)
    setOsVersion(
        Build.VERSION.RELEASE)
    setVersion(
        Config.context.packageManager.getPackageInfo(Config.context.packageName,PackageManager.GET_CONFIGURATIONS).versionName)
    setOsInfo(Build.MODEL)
    setNet_type(NetUtils.getNetworkState(Config.context))
}
