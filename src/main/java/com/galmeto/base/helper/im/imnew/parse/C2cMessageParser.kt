/*
 * Turns an incoming one-to-one TIM message into an app message bean. parse reads the first
 * element, taking a custom element's bytes or a text element's text as JSON, and dispatches on its
 * userAction field. Link-mic and PK codes pick a MsgBean class; the JSON is deserialized into that
 * class and linked back to the TIM message. Moment, gift and guild codes hand the message to their
 * own parseFrom and return at once. If anything in that step throws, analysisImMsg builds a plain
 * text, face, file, picture or voice message from the element type instead.
 */
package com.galmeto.base.helper.im.imnew.parse

import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.C2cMsgParser
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.im.bean.FaceMessage
import com.galmeto.base.helper.im.bean.FileMessage
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.bean.PicMessage
import com.galmeto.base.helper.im.bean.TextMessage
import com.galmeto.base.helper.im.bean.VoiceMessage
import com.galmeto.base.helper.im.imnew.im.LinkMicAcceptImMsg
import com.galmeto.base.helper.im.imnew.im.LinkMicMemberJoinNotify
import com.galmeto.base.helper.im.imnew.im.LinkMicRejectImMsg
import com.galmeto.base.helper.im.imnew.im.LinkMicReqImMsg
import com.galmeto.base.helper.im.imnew.im.MsgBean
import com.galmeto.base.helper.im.imnew.im.PKErrorMsgNew
import com.galmeto.base.helper.im.imnew.im.PKRejectMsgNew
import com.galmeto.base.helper.im.imnew.im.PkAcceptAgainMsgNew
import com.galmeto.base.helper.im.imnew.im.PkAcceptMsgNew
import com.galmeto.base.helper.im.imnew.im.PkReqMsgNew
import com.galmeto.base.helper.im.imnew.im.kickOutLinkMicMember
import com.galmeto.base.helper.im.imnew.im.sendMemberExitNotify
import com.galmeto.base.msg.custom.FollowMomentMsg
import com.galmeto.base.msg.custom.GiftMessage
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.msg.custom.GuildInviteRefuseMessage
import com.galmeto.base.msg.custom.InteractionMomentMsg
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import org.json.JSONObject

class C2cMessageParser : C2cMsgParser {

    override fun parse(msg: TIMMessage): IMsgBean? {
        val element = msg.getElement(0)
        var customStr: String = ""
        if (element.type === TIMElemType.Custom) {//自定义消息类型
            val customElem = element as TIMCustomElem? ?: return null
            // String(ByteArray) decodes with the platform default charset, which is UTF-8 on
            // Android.
            customStr = String(customElem.data)
        }
        // For elements that are neither custom nor text, json stays empty, so JSONObject throws
        // and the fallback in the catch handles the message.
        var json: String = customStr
        if (element.type === TIMElemType.Text) {//文本类型消息
            val text = element as TIMTextElem? ?: return null
            json = text.text
        }
        var resp: MsgBean? = null
        try {
            // opt gives null for a missing key, and Kotlin's null.toString() yields "null". That
            // matches no branch, so kClass is null and parse returns null without trying the
            // fallback. A numeric 10005 and a string "10005" both become "10005".
            val userAction = JSONObject(json).opt("userAction").toString()
            LogUtil.error("im____ c2c消息_Custom　" + json)
            // Codes mapped to a class are deserialized below, for example 10006 to
            // kickOutLinkMicMember. The other matched codes return straight from parse, skipping
            // setTxMsg.
            val kClass: Class<out MsgBean>? = when (userAction) {
                "10001" -> LinkMicReqImMsg::class.java//观众请求连麦
                "10002" -> LinkMicAcceptImMsg::class.java//主播[同意]观众连麦请求
                "10003" -> LinkMicRejectImMsg::class.java//主播拒绝观众请求
                "10004" -> LinkMicMemberJoinNotify::class.java//通知主播是否允许该观众加入[连麦]房间进行[通话]
                "10005" -> sendMemberExitNotify::class.java//连麦成员退出通知
                "10006" -> kickOutLinkMicMember::class.java//主播踢出连麦成员
                "90003" -> PkReqMsgNew::class.java //pk发起请求
                "90004" -> PkAcceptMsgNew::class.java//接受
                "90005" -> PKRejectMsgNew::class.java//拒绝
                "90017" -> PkAcceptAgainMsgNew::class.java//再来一次
                "90007" -> PKErrorMsgNew::class.java//错误

                "71" -> {
                    //泡泡
                    return InteractionMomentMsg(msg).parseFrom()
                }
                "70" -> {
                    //关注
                    return FollowMomentMsg(msg).parseFrom()
                }
                "66" -> {
                    //礼物
                    return GiftMessage(msg).parseFrom()
                }
                "60" -> {
                    //拒绝邀请
                    return GuildInviteRefuseMessage(msg).parseFrom()
                }
                "59" -> return GuildInviteAcceptMessage(msg).parseFrom()
                "58" -> {
                    //邀请
                    return GuildInviteMessage(msg).parseFrom()
                }


                else -> null
            }
            // The whole JSON object is deserialized into the chosen class; a null kClass leaves
            // resp null.
            resp = kClass?.let { JsonUtil.fromJson(json, kClass) }
        } catch (e: Exception) {
            e.printStackTrace()
            //json数据不符合 尝试别的解析
            val imMessage = analysisImMsg(msg)
            if (imMessage != null) {
                return imMessage
            }
            resp = null
        }
        if (resp != null) {
            // Links the deserialized bean to its source message; the early-returning branches
            // never pass through here.
            resp.setTxMsg(msg)
        }
        return resp
    }

    /**
     * Builds a generic message from the first element's type. Returns null when there are no
     * elements or when the type is not one of the five handled.
     */
    private fun analysisImMsg(msg: TIMMessage?): IMMessage<*>? {
        if (msg == null || msg.elementCount <= 0) {
            return null
        }
        var imMessage: IMMessage<*>? = null
        when (msg.getElement(0).type) {
            TIMElemType.Text -> {

                imMessage = TextMessage(msg).parseFrom()

            }
            TIMElemType.Face -> {
                imMessage = FaceMessage(msg).parseFrom()


            }
            TIMElemType.File -> {

                imMessage = FileMessage(msg).parseFrom()


            }
            TIMElemType.Image -> {

                imMessage = PicMessage(msg).parseFrom()

            }
            TIMElemType.Sound -> {

                imMessage = VoiceMessage(msg).parseFrom()
            }
            else -> {
            }
        }
        return imMessage
    }

}
