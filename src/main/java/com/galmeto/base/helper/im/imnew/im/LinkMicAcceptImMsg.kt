/*
 * Accept message: LinkMicImMsg fills the sender fields and param JSON, then the action becomes
 * 10002.
 */
package com.galmeto.base.helper.im.imnew.im

class LinkMicAcceptImMsg : LinkMicImMsg<LinkMicAcceptImMsg.LinkMicAcceptParam>() {
    override fun createMsg(paramBeen: LinkMicAcceptParam) {
        super.createMsg(paramBeen)
        userAction = 10002
    }

    class LinkMicAcceptParam {
        var sessionID: String = ""
    }
}
