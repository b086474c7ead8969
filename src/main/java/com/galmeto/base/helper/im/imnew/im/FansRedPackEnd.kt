package com.galmeto.base.helper.im.imnew.im

class FansRedPackEnd : GroupMsgBean() {
    /**
     * flag is read-only, so Kotlin code cannot change it from empty.
     */
    val flag = ""
}
