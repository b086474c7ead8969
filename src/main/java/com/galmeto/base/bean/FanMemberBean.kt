package com.galmeto.base.bean

/**
 * One page of a fan group's members (Fansgroup/fansMember) with the group's IM id and counts.
 */
data class FanMemberBean(
    val groupId: String = "",
    val groupName: String = "",
    val groupNum: Int = 0,
    val memNum: Int = 0,
    val memList: List<Mem> = emptyList()
)
