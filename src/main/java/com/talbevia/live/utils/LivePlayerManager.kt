/*
 * Holds two TXLivePlayer instances for the whole process, both created from the application
 * context. It pauses or resumes both players with any lifecycle it is added to as an observer.
 */
package com.talbevia.live.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.tencent.rtmp.TXLivePlayer

object LivePlayerManager : LifecycleObserver {

    private val primaryPlayer = TXLivePlayer(AppCache.getContext())

    private val secondaryPlayer = TXLivePlayer(AppCache.getContext())

    fun getPrimaryPlayer(): TXLivePlayer {
        return primaryPlayer
    }

    fun getSecondaryPlayer(): TXLivePlayer {
        return secondaryPlayer
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.log("LivePlayerManager--resume")
        // ON_STOP pauses both players and ON_RESUME resumes them; ON_PAUSE only logs, so nothing
        // is paused until ON_STOP.
        primaryPlayer.resume()
        secondaryPlayer.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        LogUtil.log("LivePlayerManager--stop")
        primaryPlayer.pause()
        secondaryPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        LogUtil.log("LivePlayerManager--pause")
    }
}
