package com.galmeto.base.bean

/** A user who began following the anchor during the last live (end-of-live page). */
class LiveFansBean {
    var nickname: String? = null
    var avatar: String? = null
    /** The paid membership's badge; empty for a non-member. */
    var memberImg: String? = null
    var level: Int = 0
    /** The avatar frame's image; empty when the user wears none. */
    var img: String? = null
}
