package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import com.quararen.logger.LogUtil

/**
 * Plays one voice clip (a link or a file) at a time. Playing the clip already playing stops it, and a
 * new one stops the one before; the clip's AnimInterface hears when it starts and when it stops.
 */
object PlayEngine {

    interface AnimInterface {
        fun startAnim()
        fun stopAnim()
    }

    private var player: MediaPlayer? = null
    private var playingPath: String? = null
    private var anim: AnimInterface? = null

    fun play(path: String?, animInterface: AnimInterface?) {
        if (path.isNullOrEmpty()) return
        val same = path == playingPath
        stop()
        if (same) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        playingPath = path
        anim = animInterface
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnPreparedListener {
                it.start()
                animInterface?.startAnim()
            }
            mediaPlayer.setOnCompletionListener { stop() }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                LogUtil.error("voice play error $what $extra")
                stop()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            LogUtil.error("voice play failed: $e")
            stop()
        }
    }

    /** Stops the clip playing, if any, and tells its listener. */
    fun stop() {
        val current = player ?: return
        player = null
        playingPath = null
        try {
            current.stop()
        } catch (ignored: IllegalStateException) {
        }
        current.release()
        anim?.stopAnim()
        anim = null
    }

    fun release() {
        stop()
    }
}
