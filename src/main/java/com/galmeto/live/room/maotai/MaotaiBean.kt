/*
 * Immutable snapshot of count, total and period; EMPTY is all zeros.
 */
package com.galmeto.live.room.maotai

data class MaotaiBean(
    val num: Int,
    val totalNum: Int,
    val periodical: Int
) {

    companion object {
        val EMPTY = MaotaiBean(0, 0, 0)
    }
}
