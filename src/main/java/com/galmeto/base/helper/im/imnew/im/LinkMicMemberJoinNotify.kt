/*
 * Join notice: LinkMicImMsg fills the sender fields and stores the joiner id as JSON, then the
 * action becomes 10004.
 */
package com.galmeto.base.helper.im.imnew.im

class LinkMicMemberJoinNotify : LinkMicImMsg<LinkMicMemberJoinNotify.LinkMicMemberJoinParam>() {
    override fun createMsg(paramBeen: LinkMicMemberJoinParam) {
        super.createMsg(paramBeen)
        userAction = 10004
    }

    class LinkMicMemberJoinParam {
        var joinerID: String = ""
    }
}
