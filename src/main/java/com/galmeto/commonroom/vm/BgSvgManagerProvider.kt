/*
 * Acts as a factory function that builds a new BigGiftManager for RoomBigSvgPlayable items on
 * every invocation, so callers never share one.
 */
package com.galmeto.commonroom.vm

import com.fenrinor.asbroom.roomui.bigGift.BigGiftManager
import com.galmeto.commonroom.widget.RoomBigSvgPlayable

internal object BgSvgManagerProvider : () -> BigGiftManager<RoomBigSvgPlayable> {
    override fun invoke(): BigGiftManager<RoomBigSvgPlayable> = BigGiftManager<RoomBigSvgPlayable>()
}
