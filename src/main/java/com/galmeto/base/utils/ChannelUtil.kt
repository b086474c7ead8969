package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /**
     * The install channel, from the application's UMENG_CHANNEL meta-data (the key Umeng, the
     * app's analytics, reads); empty when the manifest names none.
     */
    @JvmStatic
    fun getChannel(context: Context?): String {
        if (context == null) {
            return ""
        }
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
