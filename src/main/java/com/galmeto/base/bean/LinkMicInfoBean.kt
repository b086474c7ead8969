package com.galmeto.base.bean

/** A viewer linked to the anchor's mic (live/getmixlminfo): who, and the stream to play. */
class LinkMicInfoBean {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var steamurl: String = ""
}
