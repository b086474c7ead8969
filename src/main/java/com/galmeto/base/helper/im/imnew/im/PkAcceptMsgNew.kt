/*
 * Signals that the other side accepted the PK invitation: it serializes a PkMsgParam and tags the
 * message as action 90004.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 对方接受此PK邀请
 */
class PkAcceptMsgNew : PkMsg<PkAcceptMsgNew.PkMsgParam>() {
    override fun createMsg(paramBeen: PkMsgParam) {
        super.createMsg(paramBeen)
        userAction = 90004
    }

    class PkMsgParam {
        var pk_id = ""
        var old_pk_id = "0"
    }
}
