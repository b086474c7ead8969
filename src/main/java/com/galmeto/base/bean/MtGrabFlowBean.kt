package com.galmeto.base.bean

/** One Maotai gift sent: who, what, when. */
class MtGrabFlowBean {
    var uid: String = ""
    var nickname: String = ""
    var grab_desc: String = ""
    var init_time: String = ""
}
