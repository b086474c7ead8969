package com.galmeto.commonroom.vm

import com.galmeto.danmaku.manager.TopNotifyDanmakuManager

/**
 * Supplier that builds a new TopNotifyDanmakuManager each time it is invoked.
 */
object TopNotifyManagerTwoFactory: Function0<TopNotifyDanmakuManager> {
    override fun invoke() = TopNotifyDanmakuManager()
}
