package com.fenrinor.asbroom.roomui.bigGift

import java.util.LinkedList

/**
 * The room's queue of big animations (entry effects, level-ups), played one after another in the order added.
 */
class BigGiftManager<T> {

    private val pending = LinkedList<T>()

    fun add(model: T) {
        pending.add(model)
    }
}
