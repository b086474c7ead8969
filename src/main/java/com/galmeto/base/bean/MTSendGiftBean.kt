/*
 * Immutable holder of four integer counters with no logic of its own.
 */
package com.galmeto.base.bean

data class MTSendGiftBean(
    val maotai_num: Int,
    val need_award: Int,
    val open_num: Int,
    val periodical: Int
) {
}
