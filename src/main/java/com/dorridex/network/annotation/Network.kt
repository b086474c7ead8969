package com.dorridex.network.annotation

import com.dorridex.network.NetworkType

/**
 * 标记接收网络变化的方法（无返回值、一个 NetworkType 参数），netType 为要接收的类型
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Network(val netType: NetworkType = NetworkType.AUTO)
