/*
 * Keeps a video view's play state as AbsPlayerEngine codes and moves it at once on each call.
 * Setting a source goes to prepared (2), start to playing (3), pause to 8, stop to 0 and release
 * back to -1. changeState is the only writer of state, and it notifies the controller first, then
 * a copy of the listeners. As a LifecycleObserver it pauses on the host's ON_PAUSE and releases on
 * ON_DESTROY. Position, duration and buffer read 0, and the screen mode is fixed at landscape.
 */
package com.fenrinor.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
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

    /**
     * The view starts idle, so the first setDataSource does not call stop().
     */
    private var state = -1
    private var source: Uri? = null
    private var looping = false
    /**
     * 1f is full volume, and setMuted(false) restores this value after the volume was 0f.
     */
    private var level = 1f
    private var muted = false
    private var hasFocus = false
    private var config = PlayerConfig()
    var controller: IController? = null
        private set
    private val listeners = ArrayList<PlayerStatusListener>()

    override fun setDataSource(uir: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        // A second source stops the current one first, so listeners see 3, then 0, then 2 when a
        // source is replaced during playback.
        if (state != -1) stop()
        source = uir
        changeState(2)
        if (autoPlay) start()
    }

    override fun setDataSource(uir: Uri, headers: Map<String, String>?, cover: Uri, autoPlay: Boolean) =
        setDataSource(uir, headers, autoPlay)

    override fun setController(controller: IController) {
        this.controller?.let {
            it.detach()
            // The old controller is detached and its view removed before the new one is added, so
            // the frame holds one controller view.
            removeView(it.getView())
        }
        this.controller = controller
        addView(controller.getView())
        // attach runs after addView, so the controller's view is already in the frame when it
        // first sees the player.
        controller.attach(this)
    }

    override fun registerStatusListener(lister: PlayerStatusListener, asMainListener: Boolean) {
        // Passing false removes the listener. The list is an ArrayList, so registering one
        // listener twice makes it hear each event twice.
        if (asMainListener) listeners.add(lister) else listeners.remove(lister)
    }

    override fun prepareAsync() {}

    /** Plays the source set last; without a source nothing happens. */
    override fun start() {
        if (source == null) return
        // No state check is made, so start from error, completed or playing also reports 3.
        changeState(3)
    }

    override fun pause() {
        // Only the playing state pauses, so a buffering (7) view ignores the call.
        if (isPlaying()) changeState(8)
    }

    override fun stop() {
        // An idle or already stopped view ignores the call, so listeners hear no repeated 0.
        if (state != -1 && state != 0) changeState(0)
    }

    override fun release() {
        // The source is cleared after the notice, so listeners can still read getSourceUri while
        // handling -1.
        changeState(-1)
        source = null
    }

    override fun getPlayState(): Int = state
    override fun getSourceUri(): Uri? = source
    override fun getSpeed(): Float = 1f
    override fun isIdle(): Boolean = state == -1
    override fun isPreparing(): Boolean = state == 1
    override fun isPrepared(): Boolean = state == 2
    override fun isBuffering(): Boolean = state == 7
    override fun isPaused(): Boolean = state == 8
    override fun isCompleted(): Boolean = state == 10
    override fun isError(): Boolean = state == 9
    override fun isStopped(): Boolean = state == 0
    override fun isPlaying(): Boolean = state == 3

    /** Preparing, playing or buffering. */
    override fun isBusy(): Boolean = state == 1 || state == 3 || state == 7

    /** Whether a paused video can go on. */
    override fun canResume(): Boolean = state == 8

    override fun setVolume(volume: Float) {
        level = volume
    }

    override fun getVolume(): Float = level

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        config = playerConfig
    }

    override fun getPlayerConfig(): PlayerConfig = config

    override fun setPlayMode(playMode: Int) {
        looping = playMode == AbsPlayerEngine.MODE_SINGLE
        // toList copies the listeners, so one of them may unregister during the loop without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it.onPlayModeChanged(playMode) }
    }

    override fun setCover(cover: Uri?) {}

    private fun changeState(state: Int) {
        this.state = state
        controller?.onPlayStateChanged(state)
        ArrayList(listeners).forEach { it.onPlayStateChanged(state) }
    }

    override fun isMuted(): Boolean = muted || level == 0f

    /** Turns the sound off (true) or back on (false). */
    override fun setMuted(muted: Boolean) {
        this.muted = muted
        // After setVolume(0f) and setMuted(false) the level is back at 1f. With a level of 0.5f,
        // setMuted(true) keeps 0.5f and isMuted is true.
        if (!muted && level == 0f) level = 1f
    }

    override fun setAudioFocus(focus: Boolean) {
        hasFocus = focus
    }

    /** Goes on with a paused video. */
    fun resume() {
        // Unlike start, this leaves every state except paused unchanged.
        if (canResume()) changeState(3)
    }

    override fun getCurrentPosition(): Long = 0

    override fun getDuration(): Long = 0

    override fun getBufferPercentage(): Int = 0

    /** The view keeps its screen mode: 21 landscape (full), as the players start. */
    override fun currentScreenMode(): Int = 21
    override fun isPortraitMode(): Boolean = false
    override fun isTinyMode(): Boolean = false
    override fun isLandscapeMode(): Boolean = true
    override fun enterLandscapeScreen() {}
    override fun exitLandscapeScreen() {}
    override fun enterPortraitScreen(): Boolean = false
    override fun exitPortraitScreen(): Boolean = false
    override fun rotateScreen(enablePortrait: Boolean): Boolean = false
    override fun isAutoRotate(): Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onHostPause() {
        // The pause takes effect only while playing, so a prepared or buffering view is not
        // paused.
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onHostDestroy() {
        // This clears the source and the state, but keeps the controller and the listeners.
        release()
    }
}
