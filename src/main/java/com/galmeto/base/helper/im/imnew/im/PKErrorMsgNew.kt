/*
 * Builds on PkMsg rather than PKParamMsg. createMsg defers to the parent, then sets userAction to
 * 90007 for a pk_id payload.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 退出pk成功回调
 * 90007
 */
class PKErrorMsgNew : PkMsg<PKErrorMsgNew.PkMsgParam>() {

    override fun createMsg(paramBeen: PkMsgParam) {
        super.createMsg(paramBeen)
        userAction = 90007
    }

    class PkMsgParam {
        /**
         * pk_id : 5463dsfd
         */
        var pk_id = ""
    }
}
