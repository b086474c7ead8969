/*
 * Builds on PkMsg with a PkMsgParam holding a pk_id and context text. createMsg defers to the
 * parent, then sets userAction to 90005.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * PK 拒绝pk 推送
 * 90005
 */
class PKRejectMsgNew : PkMsg<PKRejectMsgNew.PkMsgParam>() {

    override fun createMsg(paramBeen: PkMsgParam) {
        super.createMsg(paramBeen)
        userAction = 90005
    }

    class PkMsgParam {
        /**
         * pk_id : 5463dsfd
         * context : 很抱歉，导致您无法进行pk
         */

        var pk_id = ""
        var context = ""
    }
}
