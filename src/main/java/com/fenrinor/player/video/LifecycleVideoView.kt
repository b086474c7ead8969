package com.fenrinor.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.contronller.IController

/**
 * Stand-in for the video view: no decoder or surface renders here; it keeps the source, the
 * play state (codes as in AbsPlayerEngine) and the sound settings, and tells its controller and
 * listeners of every state change. It pauses with its lifecycle owner and is released with it.
 */
open class LifecycleVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IVideoPlayer, LifecycleObserver {

    var playState = -1
        private set
    var sourceUri: Uri? = null
        private set
    var looping = false
        private set
    var volume = 1f
        private set
    private var muted = false
    private var hasFocus = false
    var controller: IController? = null
        private set
    private val listeners = ArrayList<PlayerStatusListener>()

    fun setDataSource(uri: Uri, headers: Map<String, String>? = null, loop: Boolean = false) {
        if (playState != -1) stop()
        sourceUri = uri
        looping = loop
        changeState(2)
    }

    fun setController(controller: IController?) {
        this.controller?.let {
            it.detach()
            removeView(it.getView())
        }
        this.controller = controller
        controller?.let {
            addView(it.getView())
            it.attach(this)
        }
    }

    fun addPlayerStatusListener(listener: PlayerStatusListener, attach: Boolean) {
        if (attach) listeners.add(listener) else listeners.remove(listener)
    }

    /** Plays the source set last; without a source nothing happens. */
    open fun start() {
        if (sourceUri == null) return
        changeState(3)
    }

    fun pause() {
        if (isPlaying()) changeState(8)
    }

    open fun stop() {
        if (playState != -1 && playState != 0) changeState(0)
    }

    open fun release() {
        changeState(-1)
        sourceUri = null
    }

    fun isPlaying(): Boolean = playState == 3

    /** Preparing, playing or buffering. */
    val isBusy: Boolean
        get() = playState == 1 || playState == 3 || playState == 7

    fun setVolume(volume: Float) {
        this.volume = volume
    }

    private fun changeState(state: Int) {
        playState = state
        controller?.onPlayStateChanged(state)
        ArrayList(listeners).forEach { it.onPlayStateChanged(state) }
    }

    override fun I(): Boolean = isPlaying()

    override fun T(): Boolean = muted || volume == 0f

    override fun O() {
        muted = true
    }

    override fun P() {
        muted = false
        if (volume == 0f) volume = 1f
    }

    override fun C() = pause()

    override fun a(focus: Boolean) {
        hasFocus = focus
    }

    /** Whether a paused video can go on. */
    fun s(): Boolean = playState == 8

    /** Goes on with a paused video. */
    fun E() {
        if (s()) changeState(3)
    }

    override fun H(): Long = 0

    override fun G(): Long = 0

    override fun F(): Int = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onHostPause() {
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onHostDestroy() {
        release()
    }
}
