package com.galmeto.base.bean

import java.io.Serializable

/** A mail as its sender or receiver reads it: who sent it to whom, the props in it, its state and times. */
class MailDetailBean {
    /** 0 not taken, 1 expired, 2 taken. */
    var status: Int = 0
    var s_user_data: UserDataBean = UserDataBean()
    var r_user_data: UserDataBean = UserDataBean()
    var expire_time: String = ""
    /** Seconds. */
    var init_time: Long = 0
    var msg: String? = null
    var items: List<MailPropMsgBean> = ArrayList()

    /** A party of the mail; id 0 is the official sender. */
    class UserDataBean : Serializable {
        var id: Int = 0
        var nickname: String = ""
        var avatar: String = ""
    }
}
