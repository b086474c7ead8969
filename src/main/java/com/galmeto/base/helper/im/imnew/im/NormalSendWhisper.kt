package com.galmeto.base.helper.im.imnew.im

class NormalSendWhisper : SysActionMsg<NormalSendWhisper.SendWhisper>(){
    class SendWhisper{

        /**
         * "uid": "", 发消息UID
         * "auid": "" ,接收消息的 uid
         * "content": "",发消息内容
         * "nickname": "" 发消息的昵称
         */
        var uid= ""
        /**
         * auid is the receiver and uid the sender; keep them distinct.
         */
        var auid= ""
        var content= ""
        var nickname = ""
    }
}
