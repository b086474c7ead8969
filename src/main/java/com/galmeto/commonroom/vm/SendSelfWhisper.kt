/*
 * Handles an incoming whisper by resending it to the current room's group session. This happens
 * only when its auid equals both the current session title and the logged-in user's id. The
 * message is rebuilt as a private chat text message, and SendSelfWhisperCallback handles the send
 * result.
 */
package com.galmeto.commonroom.vm

import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.NormalSendWhisper
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg

object SendSelfWhisper : Function1<NormalSendWhisper, Unit> {
    override fun invoke(it: NormalSendWhisper) {
        sendSelfWhisper(it)
    }

    private fun sendSelfWhisper(it: NormalSendWhisper) {
        // 会话对象须与当前房间会话一致，且为自己时才转发到群
        val msgUid = it.msgBody?.uid
        val user = it.msgBody?.auid
        val userName = it.msgBody?.nickname ?: ""
        // With no session the title is null, so a null auid does not return here, but it then
        // fails the user id comparison below.
        if (user != LivingRoomManager.getCurrentSession()?.title) return


        if (user == UserInfoManager.getUserId().toString()) {

            val imMsg = PrivateChatTextMsg()

            imMsg.addCommonParams(
                chatContent = it.msgBody?.content ?: "",
                atString = "",
                sendToName = userName + "",
                whisperToId = msgUid ?: ""
            )

            imMsg.nickName = UserInfoManager.getUserName()

            // The third argument is the negation of ConstantCacha.isCheckMsg, and the callback
            // reads the same flag on success.
            ImSender.sendGroupTextMessage(
                LivingRoomManager.getCurrentSession()?.sessionId ?: "", imMsg, !ConstantCacha.isCheckMsg,
                SendSelfWhisperCallback(imMsg)
            )

        }
    }
}
