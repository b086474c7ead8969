package com.galmeto.base.bean

/** The server's answer to a reported share. */
class ShareModel {
    /** Whether the share won the sharer the medal. */
    var isYaMedals: Boolean = false
}
