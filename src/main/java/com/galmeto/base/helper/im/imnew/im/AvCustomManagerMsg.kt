/*
 * Group message with a user id, nickname, avatar URL, text and is_good_number, all empty strings
 * by default.
 */
package com.galmeto.base.helper.im.imnew.im

class AvCustomManagerMsg : GroupMsgBean() {

    /**
     * 用户ID
     */
    var userId: String = ""

    /**
     * 用户名
     */
    var nickName: String = ""

    /**
     * 头像url
     */
    var headPic: String = ""

    /**
     * 内容
     */
    var msg = ""

    //是否是靓号用户
    var is_good_number = ""
}
