/*
 * Immutable goal record with six Int and four String fields, plus the generated equals, hashCode
 * and copy.
 */
package com.galmeto.base.bean

data class GroupGoalBean(
    val amounttxt: String,
    val complete: Int,
    val desctxt: String,
    val grabid: Int,
    val id: Int,
    val img: String,
    val intimacy: Int,
    val status: Int,
    val target: Int,
    val words: String
) {
}
