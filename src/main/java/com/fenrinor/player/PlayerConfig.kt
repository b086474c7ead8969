/*
 * Mutable holder for autoplay, MediaCodec and caching flags, all false by default; each with
 * method sets one flag and returns the same instance so the calls chain.
 */
package com.fenrinor.player

class PlayerConfig {
    //是否自动播放
    var isAutoPlay: Boolean = false

    //是否使用mediacodec
    var isMediaCodec: Boolean = false

    /**
     * true  开启缓存
     * false 关闭缓存功能
     */
    var isCacheEnabled: Boolean = false

    fun withAutoPlay(autoPlay: Boolean): PlayerConfig {
        this.isAutoPlay = autoPlay
        return this
    }

    fun withMediaCodec(mediaCodec: Boolean): PlayerConfig {
        this.isMediaCodec = mediaCodec
        return this
    }

    fun withCacheEnabled(cacheEnabled: Boolean): PlayerConfig {
        this.isCacheEnabled = cacheEnabled
        return this
    }

}
