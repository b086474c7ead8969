package com.galmeto.base.bean

/**
 * A row of a user's sent-gift ranking: whom they sent to and how much.
 */
class SendTop {
    var avatar: String? = null
    var nickname: String? = null
    var numval: String = "0"
}
