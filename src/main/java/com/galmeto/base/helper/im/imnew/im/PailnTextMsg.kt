/*
 * Builds a room "pat" text message: addCommonParams fills a MsgModel from the current user, copies
 * sender name, text and level onto this object, serializes the model into msg, and tags the
 * message as action 260.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MsgModel
import com.galmeto.base.helper.UserInfoManager

/**
 * 拍了拍消息
 */
class PailnTextMsg : RoomActionMsg() {

    var n_loveMsg = ""
    var level = ""
    var normal_Msg = ""

    fun addCommonParams(chatContent: String, atString: String) {
        val chatMsgModel: MsgModel = creatMsgModel()
        chatMsgModel.normal_Msg = chatContent
        // This object's n_loveMsg carries the sender's user name, while the serialized model's
        // n_loveMsg stays empty as creatMsgModel left it.
        n_loveMsg = UserInfoManager.getUserName()
        normal_Msg = chatMsgModel.normal_Msg
        level = chatMsgModel.level
        // Must be set before the base addCommonParams call, which serializes the model into msg.
        chatMsgModel.atString = atString
        addCommonParams(chatMsgModel)
        userAction = 260
    }
}
