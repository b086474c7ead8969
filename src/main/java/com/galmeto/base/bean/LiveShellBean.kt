package com.galmeto.base.bean

/** A user who sent gifts in the anchor's last live, with the pearls they brought (end-of-live page). */
class LiveShellBean {
    var nickname: String? = null
    var avatar: String? = null
    var shell: String? = null
    /** The avatar frame's image; empty when the user wears none. */
    var img: String? = null
}
