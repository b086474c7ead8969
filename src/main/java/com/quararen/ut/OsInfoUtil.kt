package com.quararen.ut

import android.os.Build

object OsInfoUtil {

    /** Brand, model and Android version, e.g. "google Pixel 7 Android 14". */
    @JvmStatic
    fun getDeviceInfo(): String = "${Build.BRAND} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"
}
