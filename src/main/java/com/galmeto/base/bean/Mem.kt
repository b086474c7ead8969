package com.galmeto.base.bean

/**
 * A fan group member row.
 */
data class Mem(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val week_intimacy: String? = "0",
    val total_intimacy: String? = "0",
    val keepdays: Int = 0,
    val fans_name: String = "",
    val fans_level: String = ""
)
