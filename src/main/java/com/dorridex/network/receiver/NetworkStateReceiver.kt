/*
 * Broadcast receiver that, on a connectivity broadcast, reads the active network afresh and
 * dispatches its type to both managers.
 */
package com.dorridex.network.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.dorridex.network.utiles.DebugLogs

/**
 * api < 21 的网络广播：收到连接变化时发出当前网络类型
 */
class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val type = currentNetworkType(context)
        DebugLogs.log("网络变化 $type")
        dispatch(type)
    }
}
