/*
 * One callback, onNetworkChanged, takes the NetworkType that a change produced.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

/**
 * 网络变化的接收者
 */
interface NetworkController {
    fun onNetworkChanged(networkType: NetworkType)
}
