/*
 * Per-user list entry; every field is read-only except diff_intimacy, which can be reassigned
 * after construction.
 */
package com.galmeto.base.bean

data class FansList(
    val avatar: String,
    val expire_time: String,
    val fans_level: String,
    val intimacy: String,
    val isExpire: Int,
    val isFans: Int,
    val next_intimacy: Int,
    val nickname: String,
    val progress: Int,
    val uid: String,
    var diff_intimacy: String
) {
}
