/*
 * Link-mic message whose param carries an exiter ID; createMsg sets code 10005 after the base
 * call, and the parser maps 10005 back here.
 */
package com.galmeto.base.helper.im.imnew.im

class sendMemberExitNotify : LinkMicImMsg<sendMemberExitNotify.LinkMicMemberExitParam>() {
    class LinkMicMemberExitParam {
        var exiterID = ""
    }

    override fun createMsg(paramBeen: LinkMicMemberExitParam) {
        super.createMsg(paramBeen)
        userAction = 10005
    }


}
