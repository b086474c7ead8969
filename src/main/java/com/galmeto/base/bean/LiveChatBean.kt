package com.galmeto.base.bean

/** A user who spoke in the anchor's last live, with how often (end-of-live page). */
class LiveChatBean {
    var nickname: String? = null
    var avatar: String? = null
    var say_cnt: String? = null
    /** The avatar frame's image; empty when the user wears none. */
    var img: String? = null
}
