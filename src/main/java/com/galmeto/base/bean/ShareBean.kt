package com.galmeto.base.bean

/** The share card of a position: its title, text and page. */
class ShareBean {
    var title: String = ""
    var desc: String = ""
    var shareUrl: String? = null
}
