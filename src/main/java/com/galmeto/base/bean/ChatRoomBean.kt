package com.galmeto.base.bean

/**
 * A member of the fan group chat room as the manager sees it; noword 1 muted, 2 may speak,
 * 0 cannot be muted.
 */
data class ChatRoomBean(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    var noword: Int = 0,
    val is_online: String = "0",
    val vip_level: String = "0",
    val gnid: String = "0",
    val fans_name: String = ""
)
