/*
 * Drives a MediaPlayer, or the subclass that createPlayer returns, through AbsPlayerEngine's state
 * codes. openSource resets the player and sets the source, and prepareAsync moves it to preparing.
 * The prepared listener then plays if start() was asked for earlier or autoplay is on. The
 * player's listeners feed changeState, which records each state and tells statusDispatcher. The
 * flag startWhenPrepared links start(), pause() and stop() to the prepared callback.
 */
package com.fenrinor.player.engine

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.fenrinor.player.AbsPlayerEngine

/**
 * Engine over the platform MediaPlayer. start() on a source that is not prepared yet prepares it
 * first and plays once prepared; the state codes are those of [AbsPlayerEngine].
 */
open class NativeEngine(context: Context) : AbsPlayerEngine(context) {

    /**
     * Called once, on the first access of player, so a subclass can swap the decoder.
     */
    protected open fun createPlayer(): MediaPlayer = MediaPlayer()

    private val player: MediaPlayer by lazy {
        createPlayer().apply {
            setOnPreparedListener {
                changeState(2)
                // The qualified call is needed because inside apply a bare start() would mean
                // MediaPlayer.start. With state 2 set just above, it takes the prepared branch and
                // plays.
                if (startWhenPrepared || config.isAutoPlay) this@NativeEngine.start()
            }
            setOnCompletionListener { changeState(10) }
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            setOnErrorListener { _, _, _ -> changeState(9); true }
            setOnBufferingUpdateListener { _, percent -> buffered = percent }
            setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) changeState(7)
                // A pause that arrives during buffering moves the state to 8, so the end of
                // buffering then leaves it paused.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && isBuffering()) changeState(3)
                false
            }
            setOnVideoSizeChangedListener { _, width, height ->
                sizeListener?.onVideoSizeChanged(this@NativeEngine, width, height)
            }
        }
    }
    private var sizeListener: OnVideoSizeChangedListener? = null
    private var startWhenPrepared = false
    private var buffered = 0

    protected fun changeState(state: Int) {
        currentState = state
        statusDispatcher.onPlayStateChanged(state)
    }

    /** The decoder needs no setting from the config: autoplay is read when prepared, the cache when a source is set. */
    override fun applyConfig() {}

    override fun openSource(uri: Uri, map: Map<String, String>?, looping: Boolean) {
        startWhenPrepared = false
        buffered = 0
        player.reset()
        // Set directly, without notifying listeners, so the idle state after a reset goes
        // unreported.
        currentState = -1
        try {
            player.setDataSource(context, uri, map)
        } catch (e: Exception) {
            // After a failed source the state is 9, and prepareAsync refuses to run until a new
            // source is opened.
            changeState(9)
            return
        }
        player.isLooping = looping
        if (config.isAutoPlay) prepareAsync()
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    override fun prepareAsync() {
        if (sourceUri == null || isPreparing() || isError()) return
        changeState(1)
        player.prepareAsync()
    }

    override fun start() {
        when {
            // Paused, prepared or completed players can start at once; the other states need
            // preparing first.
            isPrepared() || canResume() || isCompleted() -> {
                requestFocus()
                player.start()
                changeState(3)
            }
            isIdle() || isStopped() -> {
                startWhenPrepared = true
                prepareAsync()
            }
            // The prepare is already in flight, so the flag makes the prepared callback start
            // playback.
            isPreparing() -> startWhenPrepared = true
        }
    }

    override fun pause() {
        // This cancels a pending start, although autoplay still starts the player once it is
        // prepared.
        startWhenPrepared = false
        if (isPlaying() || isBuffering()) {
            player.pause()
            changeState(8)
            saveProgress()
        }
    }

    override fun stop() {
        startWhenPrepared = false
        if (!isIdle() && !isStopped() && !isError()) {
            // The progress is saved before stop(), while the player can still report its position.
            saveProgress()
            player.stop()
            changeState(0)
        }
    }

    override fun release() {
        // The base saves the progress first, which reads the position from the player.
        super.release()
        player.release()
    }

    override var volume: Float
        get() = super.volume
        set(value) {
            super.volume = value
            player.setVolume(value, value)
        }

    override val currentPosition: Long
        get() = if (isIdle() || isError() || isPreparing()) 0 else player.currentPosition.toLong()

    override val duration: Long
        get() = if (isIdle() || isError() || isPreparing()) 0 else player.duration.toLong()

    override val bufferPercentage: Int
        get() = buffered

    override fun isBusy(): Boolean = isPreparing() || isPlaying() || isBuffering()

    override fun setPlayMode(mode: Int) {
        // MODE_SINGLE loops the current source, and every other mode plays it once.
        player.isLooping = mode == MODE_SINGLE
        statusDispatcher.onPlayModeChanged(mode)
    }
}
