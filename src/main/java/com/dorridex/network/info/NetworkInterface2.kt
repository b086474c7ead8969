/*
 * Contract for a manager that keeps NetworkController objects and passes each posted NetworkType
 * to them; removing one and clearing all take a Context.
 */
package com.dorridex.network.info

import android.content.Context
import com.dorridex.network.NetworkType

/**
 * 以 NetworkController 接收网络变化的管理者
 */
interface NetworkInterface2 {
    fun addController(observer: NetworkController)
    fun removeController(observer: NetworkController, context: Context)
    fun unregisterAll(context: Context)
    fun postEvent(networkType: NetworkType)
}
