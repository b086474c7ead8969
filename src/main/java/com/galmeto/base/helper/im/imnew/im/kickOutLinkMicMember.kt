package com.galmeto.base.helper.im.imnew.im

class kickOutLinkMicMember : LinkMicImMsg<kickOutLinkMicMember.kickOutLinkMicMemberParam>() {
    class kickOutLinkMicMemberParam {
        var exiterID = ""
    }

    override fun createMsg(paramBeen: kickOutLinkMicMemberParam) {
        super.createMsg(paramBeen)
        // Set after super.createMsg so this code replaces whatever the base set. C2cMessageParser
        // reads 10006 back as this class.
        userAction = 10006
    }

}
