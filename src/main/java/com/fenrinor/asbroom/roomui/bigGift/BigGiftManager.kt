package com.fenrinor.asbroom.roomui.bigGift

import java.util.LinkedList

/**
 * The room's queue of big animations (entry effects, level-ups), played one after another in the order added on
 * the views the room page hands over.
 */
class BigGiftManager<T> {

    private val pending = LinkedList<T>()
    private val views = ArrayList<BigGiftView<T>>()

    fun add(model: T) {
        pending.add(model)
        playNext()
    }

    /** A view the queue plays on; when its animation ends the next waiting one plays. */
    fun addView(view: BigGiftView<T>) {
        views.add(view)
        view.endCallback = { playNext() }
        playNext()
    }

    /** The room page is gone: its views play no more. */
    fun removeView(view: BigGiftView<T>) {
        views.remove(view)
        view.endCallback = null
        view.release()
    }

    private fun playNext() {
        val model = pending.peek() ?: return
        val view = views.firstOrNull { !it.isPlaying() } ?: return
        if (view.playIfPlayAble(model)) pending.poll()
    }
}
