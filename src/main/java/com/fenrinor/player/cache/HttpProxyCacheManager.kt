/*
 * Keeps one lazily built singleton whose proxy is created on the first getProxy call from that
 * caller's application context and returned to every later caller, whatever context they pass.
 */
package com.fenrinor.player.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * Holds the one local cache proxy the players share.
 */
class HttpProxyCacheManager private constructor() {
    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context): HttpProxyCacheServer =
        proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }

    companion object {
        private val single by lazy { HttpProxyCacheManager() }

        @JvmStatic
        fun getInstance(): HttpProxyCacheManager = single
    }
}
