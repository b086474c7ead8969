/*
 * Signals that the other side accepted this PK invitation again: it serializes a PkMsgParam and
 * tags the message as action 90017.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 对方再次接受此PK邀请
 */
class PkAcceptAgainMsgNew : PkMsg<PkAcceptAgainMsgNew.PkMsgParam>() {
    override fun createMsg(paramBeen: PkMsgParam) {
        super.createMsg(paramBeen)
        userAction = 90017
    }

    class PkMsgParam {
        var pk_id = ""
        /**
         * Defaults to "0" when no earlier PK id is supplied.
         */
        var old_pk_id = "0"
    }
}
