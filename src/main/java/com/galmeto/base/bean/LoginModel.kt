package com.galmeto.base.bean

/**
 * Result of every login call: the user id, the token later requests carry, and the IM user
 * signature ImHelper logs in with. Kept as JSON by UserInfoManager.
 */
class LoginModel {
    var uid: Int = 0
    var token: String = ""
    var sig: String = ""
}
