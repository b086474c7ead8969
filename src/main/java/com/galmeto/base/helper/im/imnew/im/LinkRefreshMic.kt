/*
 * A group message whose createMsg only sets the action to 100012.
 */
package com.galmeto.base.helper.im.imnew.im

class LinkRefreshMic : GroupMsgBean() {
    fun createMsg() {
        userAction = 100012
    }
}
