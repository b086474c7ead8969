package com.galmeto.base.helper.im.imnew.im

class kickOutLinkMicMember : LinkMicImMsg<kickOutLinkMicMember.kickOutLinkMicMemberParam>() {
    class kickOutLinkMicMemberParam {
        var exiterID = ""
    }

    override fun createMsg(paramBeen: kickOutLinkMicMemberParam) {
        super.createMsg(paramBeen)
        // Set after super.createMsg so this code replaces whatever the base set. C2cMessageParser
        // has no 10006 case, so parse returns null for it.
        userAction = 10006
    }

}
