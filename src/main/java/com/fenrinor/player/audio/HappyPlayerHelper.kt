/*
 * Hands callers an IPlayer that is always a new NativeEngine.
 */
package com.fenrinor.player.audio

import android.content.Context
import com.fenrinor.player.IPlayer
import com.fenrinor.player.engine.NativeEngine

object HappyPlayerHelper {
    fun createPlayer(context: Context): IPlayer {
        return NativeEngine(context)
    }
}
