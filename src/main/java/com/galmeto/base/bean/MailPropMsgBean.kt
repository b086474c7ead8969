package com.galmeto.base.bean

import java.io.Serializable

/** A backpack prop that can go in a mail: num held (or mailed), selectNum chosen to send. */
class MailPropMsgBean : Serializable {
    var id: String? = null
    var img: String? = null
    var name: String? = null
    var num: Int = 0
    var selectNum: Int = 0
}
