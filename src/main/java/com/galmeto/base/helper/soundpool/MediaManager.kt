/*
 * Process-wide entry point that preloads the effect from MediaResConfig into one shared
 * SoundPoolManager and forwards play calls to it; call init first, since unloaded resources are
 * skipped.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import androidx.annotation.RawRes

object MediaManager {
    var soundPoolManager: SoundPoolManager = SoundPoolManager()

    fun init(context: Context) {
        soundPoolManager.intiResources(context, MediaResConfig.EFFECT_COIN_REWORD)
    }

    fun playSound(
        @RawRes soundResId: Int,
        loop: Int = 0,
        leftVolume: Float = 1f,
        rightVolume: Float = 1f,
        priority: Int = 1,
        rate: Float = 1f
    ) {
        // Arguments are reordered here because SoundPoolManager.play takes loop after priority.
        soundPoolManager.play(soundResId, leftVolume, rightVolume, priority, loop, rate)
    }

    fun playSoundDefaltConfig(
        @RawRes soundResId: Int
    ) {
        soundPoolManager.play(soundResId)
    }

}
