/*
 * Builds a PK message whose param holds a PkMsgParam with only a pk_id. createMsg serializes that
 * payload, then stamps action code 90009.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 管理员中断pk推送
 */

class PKEndMsg : PKParamMsg<PKEndMsg.PkMsgParam>() {

    override fun createMsg(actionParamBeen: PkMsgParam) {
        super.createMsg(actionParamBeen)

        userAction = 90009
    }

    class PkMsgParam {
        /**
         * pk_id : pk_id
         */

        var pk_id = ""
    }
}
