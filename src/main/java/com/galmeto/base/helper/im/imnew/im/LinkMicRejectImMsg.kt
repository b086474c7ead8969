/*
 * Reject message: the reason goes into param as JSON after the sender fields, and the action code
 * is 10003.
 */
package com.galmeto.base.helper.im.imnew.im

class LinkMicRejectImMsg : LinkMicImMsg<LinkMicRejectImMsg.LinkMicRejectParam>() {
    override fun createMsg(paramBeen: LinkMicRejectParam) {
        super.createMsg(paramBeen)
        userAction = 10003
    }

    class LinkMicRejectParam {
        var reason: String = ""
    }
}
