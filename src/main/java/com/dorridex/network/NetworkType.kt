package com.dorridex.network

/**
 * 网络类型；AUTO 只用于 @Network 表示任何变化都接收
 */
enum class NetworkType {
    AUTO, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER, NETWORK_NO
}
