package com.galmeto.base.bean

/**
 * A user in a live room's member list (the header's avatars).
 */
class MamberModel {
    var uid: String = ""
    var avatar: String? = null
    /** Avatar frame animation, empty for none. */
    var img: String? = null
    var isIsmanager: Boolean = false
    var isIs_robotic: Boolean = false
    var nickname: String? = null
    var level: String? = null
}
