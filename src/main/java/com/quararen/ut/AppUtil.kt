/*
 * Reads the app's own version code and version name from the package manager, falling back to 0
 * and an empty string when the lookup fails.
 */
package com.quararen.ut

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object AppUtil {

    /**
     * versionCode is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int = packageInfo(context)?.versionCode ?: 0

    /** The version name. */
    @JvmStatic
    fun getAppVersion(context: Context): String = packageInfo(context)?.versionName ?: ""

    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
