package com.quararen.ut.helper

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out distinct request codes, kept within the 16 bits that startActivityForResult allows.
 */
object RequestCodeCreator {

    private val next = AtomicInteger(0x100)

    @JvmStatic
    fun generate(): Int = next.getAndIncrement() and 0xFFFF
}
