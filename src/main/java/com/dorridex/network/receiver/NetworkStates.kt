/*
 * Helpers shared by the callback and the broadcast receiver. currentNetworkType reads the active
 * network and reduces it to a NetworkType, and networkType maps capabilities the same way on newer
 * APIs. dispatch then posts the result to NetWorkMonitorManager and then NetworkManager.
 */
package com.dorridex.network.receiver

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.dorridex.network.NetWorkMonitorManager
import com.dorridex.network.NetworkManager
import com.dorridex.network.NetworkType

/**
 * 当前网络的类型
 */
internal fun currentNetworkType(context: Context): NetworkType {
    // A missing connectivity service counts as no network.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return NetworkType.NETWORK_NO
    // activeNetwork exists only from API 23, so older devices use the deprecated NetworkInfo path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        @Suppress("DEPRECATION")
        return when {
            // A network that is absent or not connected is NETWORK_NO before its type is looked
            // at.
            info == null || !info.isConnected -> NetworkType.NETWORK_NO
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
            info.type == ConnectivityManager.TYPE_MOBILE -> NetworkType.NETWORK_MOBILE
            else -> NetworkType.NETWORK_OTHER
        }
    }
    // A null active network or missing capabilities also gives NETWORK_NO.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkType.NETWORK_NO
    return networkType(capabilities)
}

/**
 * Checks run in order, so a network with both Wi‑Fi and cellular transport maps to NETWORK_WIFI;
 * one with neither, such as Ethernet, becomes NETWORK_OTHER.
 */
internal fun networkType(capabilities: NetworkCapabilities): NetworkType = when {
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.NETWORK_MOBILE
    else -> NetworkType.NETWORK_OTHER
}

/**
 * 把变化交给两个管理者
 */
internal fun dispatch(networkType: NetworkType) {
    // Both managers are told of every change, in this order.
    NetWorkMonitorManager.getInstance().postEvent(networkType)
    NetworkManager.getInstance().postEvent(networkType)
}
