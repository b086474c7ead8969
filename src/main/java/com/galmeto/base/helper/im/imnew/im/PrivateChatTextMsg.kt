/*
 * Builds a private whisper message inside the room: a MsgModel from the current user gets the
 * text, mentions, target id and name plus whisper command "1", is serialized into msg, and is
 * tagged action 279.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MsgModel
import com.galmeto.base.helper.UserInfoManager

class PrivateChatTextMsg : RoomActionMsg() {
    fun addCommonParams(
        chatContent: String,
        atString: String,
        sendToName: String,
        whisperToId: String
    ) {
        val chatMsgModel: MsgModel = creatMsgModel()
        chatMsgModel.normal_Msg = chatContent
        chatMsgModel.atString = atString
        chatMsgModel.whisperToId = whisperToId//私聊目标users_Id
        chatMsgModel.whisper_cmd = "1"//私聊命令
        // Overwrites the sender id creatMsgModel already set, using getUserId instead of the user
        // info's uid.
        chatMsgModel.n_SendUid = UserInfoManager.getUserId().toString()//发送者id
        chatMsgModel.sendToName = sendToName
        // All model fields must be set before this call, because it serializes the model.
        addCommonParams(chatMsgModel)
        userAction = 279

    }
}
