package com.galmeto.base.bean

/** An anchor live now whom the current anchor may challenge to a PK (PK select list, random match). */
class PKLiveAnchorBean {
    var uid: String = ""
    var avatar: String = ""
    var nickname: String = ""
    var level: Int = 0
}
