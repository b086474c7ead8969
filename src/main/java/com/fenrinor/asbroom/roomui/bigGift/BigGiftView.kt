package com.fenrinor.asbroom.roomui.bigGift

import android.view.View

/**
 * A view that plays one big animation at a time for BigGiftManager; endCallback is called when it is done.
 */
interface BigGiftView<T> {
    var endCallback: (() -> Unit)?

    /** Starts the animation unless one is playing; false when it is refused. */
    fun playIfPlayAble(gigGiftMode: T): Boolean

    fun getView(): View

    fun isPlaying(): Boolean

    fun release()
}
