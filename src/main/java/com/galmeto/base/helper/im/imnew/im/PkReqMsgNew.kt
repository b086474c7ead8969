/*
 * Sends a PK request: the new-style parameters are serialized into param and the message is tagged
 * action 90003.
 */
package com.galmeto.base.helper.im.imnew.im

class PkReqMsgNew : PkMsg<PkReqMsgNew.PkMsgParamNew>() {


    override fun createMsg(paramBeen: PkMsgParamNew) {
        super.createMsg(paramBeen)
        userAction = 90003
    }


    class PkMsgParamNew {
        var is_pkAgain = 0           //是否再次PK
        var pk_id = ""                //本次PKid
        var suid: String = ""           //发送人id
        var ruid: String = ""            //接受人id
        /**
         * Defaults to 60 when the caller does not override it.
         */
        var request_time: Int = 60      //PK时常
        var send_nickname: String = ""  //发送昵称
        var receive_nickname: String = ""//接受人昵称
        var send_avatar: String = ""    //发送人头像
        var receive_avatar: String = ""//接受人头像
        /**
         * Defaults to "0" when the request does not follow an earlier PK.
         */
        var old_pk_id = "0"
    }
}
