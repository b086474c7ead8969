/*
 * This is the contract between a video view and its controller: source and transport calls,
 * config, sound, screen mode and state queries. Two defaults derive from other members: isMuted
 * reads getVolume, so a volume of 0f counts as muted. setAudioFocus does nothing unless an
 * implementation overrides it.
 */
package com.fenrinor.player.video

import android.net.Uri
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.contronller.IController

/**
 * A video view's player as its controller sees it (state codes as in AbsPlayerEngine).
 * isMuted() tells whether the sound is off; setAudioFocus(focus) takes (true) or gives up (false) the sound focus.
 */
interface IVideoPlayer {
    /**
     * headers and autoPlay default to null and false, so setDataSource(uri) only sets the source.
     */
    fun setDataSource(uir: Uri, headers: Map<String, String>? = null, autoPlay: Boolean = false)
    /**
     * This variant also takes a cover image, and its autoPlay has no default.
     */
    fun setDataSource(uir: Uri, headers: Map<String, String>?, cover: Uri, autoPlay: Boolean)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun release()
    fun setPlayerConfig(playerConfig: PlayerConfig)
    fun getPlayerConfig(): PlayerConfig
    fun setController(controller: IController)
    fun registerStatusListener(lister: PlayerStatusListener, asMainListener: Boolean)
    fun setCover(cover: Uri?)
    fun setPlayMode(playMode: Int)
    fun setVolume(volume: Float)
    fun getVolume(): Float
    fun setMuted(muted: Boolean)
    /**
     * An implementation that keeps a separate mute flag overrides this, as a volume check alone
     * would miss that flag.
     */
    fun isMuted(): Boolean = getVolume() == 0f
    fun setAudioFocus(focus: Boolean) {}
    fun getPlayState(): Int
    fun getSpeed(): Float
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun getBufferPercentage(): Int
    fun getSourceUri(): Uri?
    fun currentScreenMode(): Int
    fun isPortraitMode(): Boolean
    fun isTinyMode(): Boolean
    fun isLandscapeMode(): Boolean
    fun enterLandscapeScreen()
    fun exitLandscapeScreen()
    fun enterPortraitScreen(): Boolean
    fun exitPortraitScreen(): Boolean
    fun rotateScreen(enablePortrait: Boolean): Boolean
    fun isAutoRotate(): Boolean
    fun isIdle(): Boolean
    fun isPreparing(): Boolean
    fun isPrepared(): Boolean
    fun isBuffering(): Boolean
    fun isPaused(): Boolean
    fun isBusy(): Boolean
    fun canResume(): Boolean
    fun isCompleted(): Boolean
    fun isStopped(): Boolean
    fun isPlaying(): Boolean
    fun isError(): Boolean
}
