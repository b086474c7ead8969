package com.galmeto.base.bean

class PushUrlModel {
    /** The address the anchor's stream is pushed to. */
    var pushUrl: String = ""
}
