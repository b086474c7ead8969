package com.galmeto.base.bean

/**
 * One entry of the events list; start_time and end_time are unix seconds as text.
 */
data class ActiveTabModel(
    val title: String = "",
    val url: String = "",
    val img: String = "",
    val timespan: String = "",
    val start_time: String = "",
    val end_time: String = ""
)
