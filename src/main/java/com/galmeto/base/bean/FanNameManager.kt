/*
 * Immutable value holder pairing two name strings with three integer counters, without logic of
 * its own.
 */
package com.galmeto.base.bean

data class FanNameManager(
    val allNum: Int,
    val fans_name: String,
    val new_name: String,
    val num: Int,
    val status: Int
) {
}
