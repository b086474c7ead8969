/*
 * Writes debug messages to Logcat under the NetworkMonitor tag.
 */
package com.dorridex.network.utiles

import android.util.Log

object DebugLogs {
    private const val TAG = "NetworkMonitor"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
