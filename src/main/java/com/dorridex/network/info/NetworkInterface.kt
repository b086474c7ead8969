/*
 * Contract for a manager that finds an observer's @Network methods as MethodManager entries,
 * registers and removes observers, and delivers each posted NetworkType.
 */
package com.dorridex.network.info

import android.content.Context
import com.dorridex.network.NetworkType

/**
 * 以注解方法接收网络变化的管理者
 */
interface NetworkInterface {
    fun findNetworkMethods(observer: Any): List<MethodManager>
    fun register(observer: Any)
    fun unregister(observer: Any, context: Context)
    fun unregisterAll(context: Context)
    fun postEvent(networkType: NetworkType)
}
