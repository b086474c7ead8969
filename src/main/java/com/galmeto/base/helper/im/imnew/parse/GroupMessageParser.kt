/*
 * Converts incoming Tencent IM group messages into the app's message objects. parseTIMElem takes
 * the first element's payload as text, reads its "userAction" field as JSON and switches on that
 * code. Some codes hand the whole TIMMessage to a dedicated wrapper's parseFrom and return at
 * once. Others pick a bean class that JsonUtil fills from the same text, attaching the source
 * TIMMessage when the bean is a GroupMsgBean. If anything in that path throws, analysisImMsg maps
 * the first element's type to a plain text, face, file, image or voice message instead.
 */
package com.galmeto.base.helper.im.imnew.parse

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.quararen.im.been.GroupMsg
import com.quararen.im.parser.GroupImParser
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.im.bean.FaceMessage
import com.galmeto.base.helper.im.bean.FileMessage
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.bean.PicMessage
import com.galmeto.base.helper.im.bean.TextMessage
import com.galmeto.base.helper.im.bean.VoiceMessage
import com.galmeto.base.helper.im.imnew.im.ActiveRoomCamare
import com.galmeto.base.helper.im.imnew.im.ActiveRoomDownLinkMic
import com.galmeto.base.helper.im.imnew.im.ActiveRoomInviteMsg
import com.galmeto.base.helper.im.imnew.im.ActiveRoomMicState
import com.galmeto.base.helper.im.imnew.im.ActivityPlayUrlMsg
import com.galmeto.base.helper.im.imnew.im.AvCustomManagerMsg
import com.galmeto.base.helper.im.imnew.im.DanmakuEntityImMsg
import com.galmeto.base.helper.im.imnew.im.EnterRoomMsg
import com.galmeto.base.helper.im.imnew.im.ExitLiveRoom
import com.galmeto.base.helper.im.imnew.im.FanInGroup
import com.galmeto.base.helper.im.imnew.im.FansEnterLiveRoom
import com.galmeto.base.helper.im.imnew.im.FansRedPackEnd
import com.galmeto.base.helper.im.imnew.im.FirstLikeMsg
import com.galmeto.base.helper.im.imnew.im.FistPraiseMsg
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.base.helper.im.imnew.im.GiftAnimationImMSG
import com.galmeto.base.helper.im.imnew.im.GroupMsgBean
import com.galmeto.base.helper.im.imnew.im.KickMsg
import com.galmeto.base.helper.im.imnew.im.LinkRefreshMic
import com.galmeto.base.helper.im.imnew.im.MkfRoomDealMicErrorMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomGuestCameraMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomInviteMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomMicOutMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomMicStatusMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomPlayUrlMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomRenewMsg
import com.galmeto.base.helper.im.imnew.im.NoSpeekImMsg
import com.galmeto.base.helper.im.imnew.im.PKEndMsg
import com.galmeto.base.helper.im.imnew.im.PKErrorMsg
import com.galmeto.base.helper.im.imnew.im.PKNormalEnd
import com.galmeto.base.helper.im.imnew.im.PKProcessMsg
import com.galmeto.base.helper.im.imnew.im.PKRankMsg
import com.galmeto.base.helper.im.imnew.im.PKStartAgainMsg
import com.galmeto.base.helper.im.imnew.im.PKStartMsg
import com.galmeto.base.helper.im.imnew.im.PailnTextMsg
import com.galmeto.base.helper.im.imnew.im.PhoneMuteErrorMsg
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg
import com.galmeto.base.helper.im.imnew.im.RaceResultBeanMsg
import com.galmeto.base.helper.im.imnew.im.RaceStartBeanMsg
import com.galmeto.base.helper.im.imnew.im.RedPacketImMsg
import com.galmeto.base.helper.im.imnew.im.TalkListChangeImMsg
import com.galmeto.base.helper.im.imnew.im.TalkListStateImMsg
import com.galmeto.base.helper.im.imnew.im.ThrankUserBean
import com.galmeto.base.helper.im.imnew.im.VipLeveMsg
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.custom.FanBannedWorld
import com.galmeto.base.msg.custom.FanNotBannedWorld
import com.galmeto.base.msg.custom.GuildApplyMessage
import com.galmeto.base.msg.custom.GuildJoinMessage
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/**
 * Holds no fields, so each parse depends only on the TIMMessage passed in and calls share no
 * state.
 */
@NBSInstrumented
class GroupMessageParser : GroupImParser {
    /**
     * Returns null for a null message, a message with no elements, or a first element whose type
     * is not one of the five handled here; only element 0 chooses the wrapper, but the wrapper
     * receives the whole message.
     */
    private fun analysisImMsg(msg: TIMMessage?): IMMessage<*>? {
        var m: IMMessage<*>? = null
        // The element count check must come before getElement(0), so an empty message yields null
        // instead of an indexed read.
        if (msg != null && msg.elementCount > 0) {
            m = when (msg.getElement(0).type) {
                TIMElemType.Text -> {
                    TextMessage(msg).parseFrom()
                }
                TIMElemType.Face -> {
                    FaceMessage(msg).parseFrom()
                }
                TIMElemType.File -> {
                    FileMessage(msg).parseFrom()
                }
                TIMElemType.Image -> {
                    PicMessage(msg).parseFrom()
                }
                TIMElemType.Sound -> {
                    VoiceMessage(msg).parseFrom()
                }
                else -> {
                    null
                }
            }
        }
        return m
    }
    /**
     * Result order is: an early-returned wrapper message, else the deserialized bean, else after
     * an exception the analysisImMsg result, else null.
     */
    override suspend fun parseTIMElem(msg: TIMMessage): GroupMsg? {
        val timElem = msg.getElement(0)
        // Custom elements carry their JSON as raw bytes; Kotlin's String(ByteArray) decodes them
        // as UTF-8.
        var text = if (timElem.type == TIMElemType.Custom) {
            String((timElem as TIMCustomElem).data)
        } else {
            ""
        }
        // A text element's own text replaces the empty default, so JSON sent as plain text is
        // dispatched the same way as custom data; image, sound, face and file elements keep the
        // empty text.
        if (timElem.type == TIMElemType.Text) {
            text = (timElem as TIMTextElem).text
        }
        var msgBean: GroupMsg? = null
        try {
            var clazz: Class<out GroupMsg>? = null
            // opt returns null for a missing key and Kotlin's toString on null gives "null", which
            // matches no branch; a numeric value such as 257 becomes "257", so numeric and string
            // forms select the same branch.
            val userAction = NBSJSONObjectInstrumentation.init(text).opt("userAction").toString()
            // Logs the full payload at error level for every group message that reaches this
            // point.
            LogUtil.error("im____ group消息　$text")
            // Branches that return skip JsonUtil and setTxMsg entirely, so those wrappers must
            // read the TIMMessage themselves; the rest only choose a class for the deserialization
            // step below.
            clazz = when (userAction) {
                "61" -> {
                    return LiveOpenBroadcastMessage(msg).parseFrom()
                }
                "62" -> {
                    return GuildJoinMessage(msg).parseFrom()
                }
                "63" -> {
                    return GuildApplyMessage(msg).parseFrom()
                }
                "64" -> {
                    return GuildLeaveMessage(msg).parseFrom()
                }
                "65" -> {
                    return RedEnvelopesMessage(msg).parseFrom()
                }
                "257" -> {
                    GiftAnimationImMSG::class.java
                }
                "270" -> {
                    // Codes 270 and 269 share AvCustomManagerMsg, so the bean cannot tell them
                    // apart by class and must read userAction from its own JSON if it needs to.
                    AvCustomManagerMsg::class.java
                }
                "269" -> {
                    AvCustomManagerMsg::class.java
                }
                "268" -> {
                    VipLeveMsg::class.java
                }
                "267" -> {
                    KickMsg::class.java
                }
                "266" -> {
                    FollowMsg::class.java
                }
                "265" -> {
                    FirstLikeMsg::class.java
                }
                "263" -> {
                    FistPraiseMsg::class.java
                }
                "262" -> {
                    ExitLiveRoom::class.java
                }
                "261" -> {
                    EnterRoomMsg::class.java
                }
                "260" -> {
                    PailnTextMsg::class.java
                }
                "258" -> {
                    DanmakuEntityImMsg::class.java
                }
                "5100" -> {
                    ActiveRoomInviteMsg::class.java
                }
                "5101" -> {
                    ActivityPlayUrlMsg::class.java
                }
                "4001" -> {
                    // 4001 sits among the class-mapping codes but, like 61 to 65, returns a
                    // wrapper directly.
                    return BannedMessage(msg).parseFrom()
                }
                "5103" -> {
                    ActiveRoomDownLinkMic::class.java
                }
                "5107" -> {
                    ActiveRoomMicState::class.java
                }
                "5106" -> {
                    TalkListStateImMsg::class.java
                }
                "5108" -> {
                    TalkListChangeImMsg::class.java
                }
                "5111" -> {
                    ActiveRoomCamare::class.java
                }
                "5109" -> {
                    PhoneMuteErrorMsg::class.java
                }
                "90009" -> {
                    PKEndMsg::class.java
                }
                "90006" -> {
                    PKStartMsg::class.java
                }
                "90019" -> {
                    PKRankMsg::class.java
                }
                "90018" -> {
                    PKStartAgainMsg::class.java
                }
                "90010" -> {
                    PKErrorMsg::class.java
                }
                "90011" -> {
                    PKProcessMsg::class.java
                }
                "90008" -> {
                    PKNormalEnd::class.java
                }
                "5312" -> {
                    MkfRoomRenewMsg::class.java
                }
                "5311" -> {
                    MkfRoomGuestCameraMsg::class.java
                }
                "5309" -> {
                    MkfRoomDealMicErrorMsg::class.java
                }
                "5306" -> {
                    MkfRoomMicStatusMsg::class.java
                }
                "5303" -> {
                    MkfRoomMicOutMsg::class.java
                }
                "5301" -> {
                    MkfRoomPlayUrlMsg::class.java
                }
                "5300" -> {
                    MkfRoomInviteMsg::class.java
                }
                "5313" -> {
                    // 5313 maps to the same class as 5311, as 277/280 and 281/282 share one class
                    // each below.
                    MkfRoomGuestCameraMsg::class.java
                }
                "5401" -> {
                    RaceStartBeanMsg::class.java
                }
                "5402" -> {
                    RaceResultBeanMsg::class.java
                }
                "277", "280" -> {
                    RedPacketImMsg::class.java
                }
                "278" -> {
                    NoSpeekImMsg::class.java
                }
                "20000" -> {
                    ThrankUserBean::class.java
                }
                "60004" -> {
                    FanInGroup::class.java
                }
                "60005" -> {
                    FansRedPackEnd::class.java
                }
                "60002" -> {
                    // 60002 and 60003 return wrappers directly, unlike the neighbouring 6000x
                    // codes that map to bean classes.
                    return FanBannedWorld(msg).parseFrom()
                }
                "60003" -> {
                    return FanNotBannedWorld(msg).parseFrom()
                }
                "100012" -> {
                    LinkRefreshMic::class.java
                }
                "281","282" -> {
                    FansEnterLiveRoom::class.java
                }
                "279" -> {
                    PrivateChatTextMsg::class.java
                }
                else -> {
                    // Any code not listed, including a missing userAction, leaves clazz null for
                    // the call below.
                    null
                }
            }
            // The whole payload, not just a sub-object, is deserialized into the chosen class, so
            // the bean sees the same JSON whose userAction selected it.
            msgBean = JsonUtil.fromJson(text, clazz)
            // Only GroupMsgBean results get the originating TIMMessage attached; other GroupMsg
            // types returned from here carry none.
            if (msgBean is GroupMsgBean) {
                msgBean.setTxMsg(msg)
            }
        } catch (e: Exception) {
            // The catch covers the JSON parse, every early-return parseFrom, fromJson and
            // setTxMsg, so a failure in any of them leads to the element-type fallback.
            e.printStackTrace()
            // Not a custom JSON message: fall back to the plain IM element types
            val timMsg = analysisImMsg(msg)
            // When the fallback also finds nothing, control falls through; msgBean is then null
            // unless the exception came after the fromJson assignment, for example from setTxMsg.
            if (timMsg != null) {
                return timMsg
            }
        }
        // Reached on success with the deserialized bean, or after an exception whose fallback
        // returned null.
        return msgBean
    }
}
