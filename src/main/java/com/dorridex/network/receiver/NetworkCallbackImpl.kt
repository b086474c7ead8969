/*
 * Turns platform network callbacks into NetworkType values and hands each to dispatch, so both
 * managers hear the change.
 */
package com.dorridex.network.receiver

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dorridex.network.NetworkType
import com.dorridex.network.utiles.DebugLogs

/**
 * api >= 21 的网络回调：能力变化时发出网络类型，断开时发出 NETWORK_NO
 */
class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Wi‑Fi wins over cellular when a network has both transports, because networkType checks
        // Wi‑Fi first.
        val type = networkType(networkCapabilities)
        DebugLogs.log("网络变化 $type")
        dispatch(type)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        DebugLogs.log("网络断开")
        // A lost network is always reported as NETWORK_NO, without checking whether another
        // network is still up.
        dispatch(NetworkType.NETWORK_NO)
    }
}
