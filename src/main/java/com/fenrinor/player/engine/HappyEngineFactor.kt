/*
 * Maps each EngineType to a new engine, IjkEngine or NativeEngine; the when expression must cover
 * every EngineType case.
 */
package com.fenrinor.player.engine

import android.content.Context
import com.fenrinor.player.AbsPlayerEngine

object HappyEngineFactor {
    fun createEngine(context: Context, engineType: EngineType): AbsPlayerEngine {
        return when (engineType) {
            EngineType.IJK_PLAYER -> IjkEngine(context)
            EngineType.MEDIA_PLAYER -> NativeEngine(context)
        }
    }


}
