/*
 * Holds one OkHttpClient, created by NBSOkHttp3Instrumentation.init() on first access and then
 * reused.
 */
package com.fenrinor.hapiloggerupload

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation

import okhttp3.OkHttpClient

object OKHttpManager {
    // this 网络框架复用
    val client: OkHttpClient by lazy { NBSOkHttp3Instrumentation.init() }

}
