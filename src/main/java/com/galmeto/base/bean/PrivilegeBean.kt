package com.galmeto.base.bean

/**
 * A fan group privilege; status 1 when the caller holds it.
 */
data class PrivilegeBean(
    val icon: String = "",
    val prerogative: String = "",
    val statusWords: String = "",
    val status: Int = 0
)
