/*
 * Groups sixteen profile fields, none with a default, so every one must be passed at construction;
 * as a data class it gets equals, hashCode, copy and toString over all of them.
 */
package com.galmeto.base.helper.im.imnew.im

data class SenderUserInfo(
    var avatar: String,
    var fansEffect: Int,
    var fansLevel: Int,
    var fansName: String,
    var fansTalk: Boolean,
    var isAdorable: Boolean,
    var isFans: Boolean,
    var isFocus: Boolean,
    var isManager: Boolean,
    var isMember: Boolean,
    var is_good_number: Boolean,
    var level: Int,
    var memberImg: String,
    var nickName: String,
    var userId: String,
    var vipLevel: String

) {



}
