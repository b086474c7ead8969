/*
 * Produces a new DanmakuActionManagercs each time this singleton function object is called.
 */
package com.galmeto.commonroom.vm

import com.galmeto.danmaku.manager.DanmakuActionManagercs

internal object DanmakuActionManagercsProvider : () -> DanmakuActionManagercs {
    override fun invoke(): DanmakuActionManagercs = DanmakuActionManagercs()
}
