package com.fenrinor.player.video.list

import android.content.Context
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.video.IVideoPlayer

/**
 * The one engine shared by the video views of a list: at most one of them plays at a time.
 */
class ListEngineManager private constructor() {

    private var current: HappyListVideoPlayer? = null

    /** Makes [player] the list's playing view, stopping the one before. */
    fun take(player: HappyListVideoPlayer) {
        val before = current
        current = player
        if (before != null && before !== player) before.stop()
    }

    fun leave(player: HappyListVideoPlayer) {
        if (current === player) current = null
    }

    /** Stops the playing view and frees the engine (the list is about to be replaced). */
    fun release() {
        current?.stop()
        current = null
    }

    companion object {
        val instance: ListEngineManager by lazy { ListEngineManager() }

        var engineType = EngineType.MEDIA_PLAYER
            private set
        val config = PlayerConfig()

        @JvmStatic
        fun init(context: Context, type: EngineType, autoPlay: Boolean, mediaCodec: Boolean, cacheEnabled: Boolean) {
            engineType = type
            config.withAutoPlay(autoPlay).withMediaCodec(mediaCodec).withCacheEnabled(cacheEnabled)
        }

        /** The list's current view, if any. */
        @JvmStatic
        fun currentPlayer(): IVideoPlayer? = instance.current
    }
}
