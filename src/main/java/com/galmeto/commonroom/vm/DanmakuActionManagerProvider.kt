/*
 * Produces a new DanmakuActionManager each time this singleton function object is called.
 */
package com.galmeto.commonroom.vm

import com.galmeto.danmaku.manager.DanmakuActionManager

internal object DanmakuActionManagerProvider : () -> DanmakuActionManager {
    override fun invoke(): DanmakuActionManager = DanmakuActionManager()
}
