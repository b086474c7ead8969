package com.dorridex.network.info

import com.dorridex.network.NetworkType
import java.lang.reflect.Method

/**
 * 一个 @Network 方法：参数类型、要接收的网络类型和方法本身
 */
class MethodManager(val type: Class<*>, val netType: NetworkType, val method: Method)
