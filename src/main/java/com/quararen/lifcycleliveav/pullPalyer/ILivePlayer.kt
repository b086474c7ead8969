/*
 * Player contract built around TXLivePlayer. It starts a stream by URI with an explicit or
 * inferred type, then pauses, resumes, stops and releases it. It also tunes audio, rendering and
 * decoding, and registers IPullPlayController objects that receive the player's events.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.view.Surface
import com.tencent.rtmp.TXLivePlayer

interface ILivePlayer {
    fun startPlayByUri(uri: String): Int
    fun startPlay(uri: String?, type: Int): Int
    fun setAudioRoute(audioRoute: Int)
    fun setSurface(surface: Surface)
    fun addController(controller: IPullPlayController)
    fun setAudioVolumeListener(audioVolumeListener: TXLivePlayer.ITXAudioVolumeEvaluationListener)
    fun snapshot(snapshotListener: TXLivePlayer.ITXSnapshotListener)
    fun stopPlayer(clearLastFrame: Boolean)
    fun isPlaying(): Boolean
    fun startLivePlay(url: String?): Int
    fun pause()
    fun enableAudioVolumeEvaluation(intervalMs: Int)
    fun applyConfig(enableAec: Boolean)
    fun resume()
    fun setRenderMode(mode: Int)
    fun enableHardwareDecode(enable: Boolean)
    fun setMute(mute: Boolean)
    fun release()
    fun removeAllControllers()
}
