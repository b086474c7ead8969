/*
 * Names the active connection with a short string for reports, using the deprecated NetworkInfo
 * type and subtype.
 */
package com.fenrinor.hapiloggerupload

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetUtils {
    /**
     * The active network as reported with each upload: "none", "wifi", "2g"/"3g"/"4g"/"5g" for
     * mobile data (or "mobile" when the generation is unknown), "other" for any other transport.
     */
    fun getNetworkState(context: Context): String {
        // A missing service and a missing or disconnected active network both give none.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "none"
        // Reading activeNetworkInfo requires the ACCESS_NETWORK_STATE permission.
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            // For mobile data, the subtype selects the generation; any subtype not listed,
            // including an unknown one, falls back to mobile.
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
                TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                // NETWORK_TYPE_NR is an int constant, so it is inlined at compile time and this
                // branch compiles regardless of the device's API level.
                TelephonyManager.NETWORK_TYPE_NR -> "5g"
                else -> "mobile"
            }
            else -> "other"
        }
    }
}
