package com.galmeto.base.bean

/**
 * This week's guard of a live room, as the room header shows it.
 */
class GuardWeek {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String? = null
}
