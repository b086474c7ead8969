package com.galmeto.base.bean

/** A mail of the inbox list: status 0 not taken, 1 expired, 2 taken; init_time in seconds. */
class MailBoxItemBean {
    var id: Int = 0
    var status: Int = 0
    var from_nickname: String = ""
    var init_time: Long = 0
}
