package com.fenrinor.player.engine

import android.content.Context
import android.media.MediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Engine over ijkplayer; it plays by the same rules as [NativeEngine].
 */
class IjkEngine(context: Context) : NativeEngine(context) {
    override fun createPlayer(): MediaPlayer = IjkMediaPlayer()
}
