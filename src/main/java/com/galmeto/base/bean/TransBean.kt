package com.galmeto.base.bean

/**
 * A "transfer" (portal) line a user can send in a room: its id and text.
 */
class TransBean {
    var id: Int = 0
    var text: String = ""
}
