package com.fenrinor.player.video.contronller

import android.view.View
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer

/**
 * The control layer laid over a video view; it hears the player's state changes.
 */
interface IController : PlayerStatusListener {
    fun getView(): View

    fun attach(player: IVideoPlayer) {}

    fun detach()

    fun reset()
}
