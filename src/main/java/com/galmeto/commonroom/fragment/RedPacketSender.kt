/*
 * Announces a red packet in the current live session's IM group. Amounts below the threshold first
 * get a text danmaku naming the sender. The packet itself is then sent as JSON in a text message.
 */
package com.galmeto.commonroom.fragment

import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.json.JsonUtil
import com.galmeto.base.bean.DanmakuEntity
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.DanmakuEntityImMsg
import com.galmeto.base.helper.im.imnew.im.RedPacketImMsg
import org.json.JSONException

internal object RedPacketSender {

    fun sendRedPacketMessage(redpacketModel: RedpacketModel, monetary: Long) {
        // For example, monetary 19999 sends the danmaku before the packet message, while 20000 or
        // more sends only the packet.
        if (monetary < 20000) {
            val selfInfo = UserInfoManager.userInfo!!
            val danmaku = DanmakuEntity().Danmaku(
                selfInfo, "${selfInfo.nickname} 给粉丝团成员发红包了", 0, 0
            )
            val danmakuMsg = DanmakuEntityImMsg()
            danmakuMsg.createMsg(danmaku)
            val imSessionId = LivingRoomManager.getSession()?.sessionId ?: ""
            ImSender.sendGroupCustomMessage(imSessionId, danmakuMsg, true)
        }
        try {
            val message = RedPacketImMsg()
            message.userAction = 280
            // The model is changed before it is serialised, so the caller's object still has type
            // 1 afterwards.
            redpacketModel.type = 1
            message.msg = JsonUtil.toJson(redpacketModel)
            val sessionId = LivingRoomManager.getSession()?.sessionId ?: ""
            ImSender.sendGroupTextMessage(sessionId, message, true, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
