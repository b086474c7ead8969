/*
 * Turns an IM group-system message into an IMsgBean by reading the first element's user data as
 * text. Text containing the "openlogin|" marker becomes a WelComeImMsg. Any other text must pass a
 * Base64 check, and is then decoded to JSON whose "type" field picks a bean class for JsonUtil to
 * fill; unknown types are handed to SessionSystemMsg. If any step throws, a fallback reads the raw
 * user data as plain JSON and lets its "userAction" field choose the message. Null comes back
 * whenever nothing usable is found.
 */
package com.galmeto.base.helper.im.imnew.parse

import android.text.TextUtils
import android.util.Log
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.SystemImParser
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.encrypt.Base64Utils
import com.galmeto.base.helper.im.imnew.im.HaveNewMailMsg
import com.galmeto.base.helper.im.imnew.im.HtmlBannerMsg
import com.galmeto.base.helper.im.imnew.im.NormalBigGrab
import com.galmeto.base.helper.im.imnew.im.NormalBroadcast
import com.galmeto.base.helper.im.imnew.im.NormalBuyRocket
import com.galmeto.base.helper.im.imnew.im.NormalBuyYiyuan
import com.galmeto.base.helper.im.imnew.im.NormalChangeNewguardList
import com.galmeto.base.helper.im.imnew.im.NormalGrabsocket
import com.galmeto.base.helper.im.imnew.im.NormalHanadaGain
import com.galmeto.base.helper.im.imnew.im.NormalHanadaGainTenfold
import com.galmeto.base.helper.im.imnew.im.NormalIntensifyPotFlap
import com.galmeto.base.helper.im.imnew.im.NormalIsOpenGeneral
import com.galmeto.base.helper.im.imnew.im.NormalLiveWaraning
import com.galmeto.base.helper.im.imnew.im.NormalLuckGrab
import com.galmeto.base.helper.im.imnew.im.NormalLuckyDailyDraw
import com.galmeto.base.helper.im.imnew.im.NormalMaotaiAward
import com.galmeto.base.helper.im.imnew.im.NormalMaotaiSend
import com.galmeto.base.helper.im.imnew.im.NormalNoSayOneDay
import com.galmeto.base.helper.im.imnew.im.NormalRedpacket
import com.galmeto.base.helper.im.imnew.im.NormalReplaceKingRank
import com.galmeto.base.helper.im.imnew.im.NormalSendChristmas
import com.galmeto.base.helper.im.imnew.im.NormalSendWhisper
import com.galmeto.base.helper.im.imnew.im.NormalSmBuyGrab
import com.galmeto.base.helper.im.imnew.im.NormalSwitchShell
import com.galmeto.base.helper.im.imnew.im.NormalTransfer
import com.galmeto.base.helper.im.imnew.im.NormalTsBingo
import com.galmeto.base.helper.im.imnew.im.NormalTsTicket
import com.galmeto.base.helper.im.imnew.im.NormalTurnplateFlap
import com.galmeto.base.helper.im.imnew.im.NormalWaplogin
import com.galmeto.base.helper.im.imnew.im.NormalUpLevelPush
import com.galmeto.base.helper.im.imnew.im.NormalXuanxiuAnchor
import com.galmeto.base.helper.im.imnew.im.NormalXuanxiuChipin
import com.galmeto.base.helper.im.imnew.im.OnLineTip
import com.galmeto.base.helper.im.imnew.im.PinganResult
import com.galmeto.base.helper.im.imnew.im.SysActionMsg
import com.galmeto.base.helper.im.imnew.im.WelComeImMsg
import com.galmeto.base.helper.im.imnew.im.XuanXiuTop
import com.galmeto.base.msg.system.OpenRedEnvelopesMessage
import com.galmeto.base.msg.system.SessionSystemMsg
import com.galmeto.base.msg.system.UnBannedMessage
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMMessage
import org.json.JSONException

/**
 * 系统消息解析
 */
@NBSInstrumented
class SysMessageParser: SystemImParser {
    /**
     * Returns null before any parsing when there is no first element, when that element is not a
     * group-system element, or when it carries no user data.
     */
    override fun parse(msg: TIMMessage): IMsgBean? {
        Log.d("hhq", "群系统消息")
        // Only element 0 is examined; any further elements in the message are ignored.
        val element = if (msg.elementCount > 0) msg.getElement(0) else null
        // The type check comes before the cast, so the cast cannot fail here.
        val elem = if (element?.type == TIMElemType.GroupSystem) element as TIMGroupSystemElem else null
        elem ?: return null
        val userData = elem.userData ?: return null
        val elemStr = String(userData)
        // Logs the TIMMessage object itself, not the decoded user-data text.
        Log.d("hhq", "群系统消息内容 $msg")
        try {

            // This is a substring test, not a prefix test, so the marker anywhere in the text
            // selects this branch. Every path through the branch returns, so such text never
            // reaches the Base64 path.
            if (elemStr.contains("openlogin|")) {
                // Example: "openlogin|qq|hello" splits into ["openlogin", "qq", "hello"]. That
                // gives type "256" and msgStr "hello". A trailing text that itself contains "|"
                // yields more than three parts and therefore null.
                val list: List<String> = elemStr.split("\\|".toRegex())
                if (list.size != 3) return null
                // Only these three values of the second field are recognised; any other value
                // falls through to the null below.
                when (list[1]) {
                    "weixin" -> {
                        val weMsg = WelComeImMsg()
                        weMsg.type = "255"
                        weMsg.msgStr = (list[2])
                        weMsg.mTIMMessage = msg
                        return weMsg
                    }
                    "qq" -> {
                        val weMsg = WelComeImMsg()
                        weMsg.type = "256"
                        weMsg.msgStr = (list[2])
                        weMsg.mTIMMessage = msg
                        return weMsg
                    }
                    "weibo" -> {
                        val weMsg = WelComeImMsg()
                        weMsg.type = "257"
                        weMsg.msgStr = (list[2])
                        weMsg.mTIMMessage = msg
                        return weMsg
                    }
                }
                return null
            }

            // Text that fails Base64Utils.isCheck is dropped without any attempt to read it as
            // JSON.
            if (!Base64Utils.isCheck(elemStr)) {
                return null
            }

            val decodeStr: String = String(Base64Utils.decode(elemStr))
            LogUtil.error("im____ 系统消息　$decodeStr")
            // Decoded text that is empty or only whitespace yields null rather than a JSON parse
            // error.
            if (TextUtils.isEmpty(decodeStr.trim())) {
                return null
            }
            // If the decoded text is not valid JSON, the exception is caught below and the
            // userAction fallback runs.
            val json = NBSJSONObjectInstrumentation.init(decodeStr)
            // The type value is compared as text, so a numeric JSON value such as 12 matches the
            // string "12".
            val type = json.opt("type").toString()
            // Each SysActionMsg constant maps to exactly one bean class; a type matching none of
            // them gives null.
            val clazz: Class<*>? = when (type) {
                SysActionMsg.normal_htmlBanner -> HtmlBannerMsg::class.java

                SysActionMsg.normal_changeNewguardList -> NormalChangeNewguardList::class.java// 守护变化
                SysActionMsg.normal_bigGrab -> NormalBigGrab::class.java // 热门礼物飘屏－大抢
                SysActionMsg.normal_smBuyGrab -> NormalSmBuyGrab::class.java// 热门礼物飘屏－抢购
                SysActionMsg.normal_upLevelPush -> NormalUpLevelPush::class.java // 等级升级
                SysActionMsg.normal_buyRocket -> NormalBuyRocket::class.java // 购买火箭通告
                SysActionMsg.normal_luckGrab -> NormalLuckGrab::class.java // 幸运礼物大奖飘屏
                SysActionMsg.normal_transfer -> NormalTransfer::class.java // 大厅房间转让提示通知
                SysActionMsg.normal_redpacket -> NormalRedpacket::class.java // 全民红包
                SysActionMsg.normal_broadcast -> NormalBroadcast::class.java // 需要跳转的系统广播
                SysActionMsg.normal_noSayOneDay -> NormalNoSayOneDay::class.java // 禁言提示
                SysActionMsg.normal_grabsocket -> NormalGrabsocket::class.java // 全麦抽奖彩金
                SysActionMsg.normal_liveWaraning -> NormalLiveWaraning::class.java // 直播中警告
                SysActionMsg.normal_tsTicket -> NormalTsTicket::class.java // 投注新彩票
                SysActionMsg.normal_tsBingo -> NormalTsBingo::class.java // 积分抽奖获得豪华大奖
                SysActionMsg.normal_intensifyPotFlap -> NormalIntensifyPotFlap::class.java // 强化轮盘飘屏
                SysActionMsg.normal_turnplateFlap -> NormalTurnplateFlap::class.java// 转盘抽奖
                SysActionMsg.normal_isOpenGeneral -> NormalIsOpenGeneral::class.java// 是否开通副将
                SysActionMsg.normal_switchShell -> NormalSwitchShell::class.java // 切换皮肤更改个人信息
                SysActionMsg.normal_waplogin -> NormalWaplogin::class.java
                SysActionMsg.normal_hanadaGain -> NormalHanadaGain::class.java // 获得竞猜U
                SysActionMsg.normal_hanadaGainTenfold -> NormalHanadaGainTenfold::class.java // 积分抽奖获得豪华奖励
                SysActionMsg.normal_luckyDailyDraw -> NormalLuckyDailyDraw::class.java // 每日幸运奖励
                SysActionMsg.normal_buyYiyuan -> NormalBuyYiyuan::class.java // 一元购买
                SysActionMsg.normal_sendWhisper -> NormalSendWhisper::class.java // 赠送密语
                SysActionMsg.normal_sendChristmas -> NormalSendChristmas::class.java // 赠送大圣诞树
                SysActionMsg.normal_replaceKingRank -> NormalReplaceKingRank::class.java // 替换至我王榜第一
                SysActionMsg.normal_xuanxiuAnchor -> NormalXuanxiuAnchor::class.java // 开通主播炫秀
                SysActionMsg.normal_xxChipin -> NormalXuanxiuChipin::class.java // 主播天体炫秀
                SysActionMsg.normal_anchorCoinAmount -> PinganResult::class.java
                SysActionMsg.normal_xuanxiuBingo -> XuanXiuTop::class.java
                SysActionMsg.normal_online_remind -> OnLineTip::class.java // 上线提醒
                SysActionMsg.normal_SendMaotaiGrab -> NormalMaotaiSend::class.java // 全服通知
                SysActionMsg.normal_MaotaiGrabAward -> NormalMaotaiAward::class.java // 中奖全服通知
                SysActionMsg.normal_newMail -> HaveNewMailMsg::class.java
                else -> null
            }
            // Unrecognised types are built by SessionSystemMsg from the original TIMMessage, not
            // from the decoded JSON.
            if (clazz == null) {
                return SessionSystemMsg(msg).parseFrom()
            }
            // The whole decoded JSON object, not just the type field, is mapped onto the chosen
            // class.
            val im = JsonUtil.fromJson(decodeStr, clazz)

            // Only SysActionMsg subclasses get the source message attached; other bean classes are
            // returned without it.
            if (im is SysActionMsg<*>) {
                im.mTIMMessage = msg
            }
            // A parsed object that does not implement IMsgBean raises ClassCastException here,
            // which sends control to the fallback below.
            return im as IMsgBean?
        } catch (e: Exception) {
            // From here on, the user data is treated as plain JSON without Base64 decoding.
            e.printStackTrace()
            // The fallback repeats the element checks of the main path, since the exception could
            // have come from any earlier step.
            try {
                if (msg.elementCount > 0) {
                    val element = msg.getElement(0)
                    if (element.type == TIMElemType.GroupSystem) {
                        val elem = element as? TIMGroupSystemElem
                        elem?.userData ?: return null
                        val message = String(elem.userData)
                        if (TextUtils.isEmpty(message)) return null
                        // Only the custom-info subtype is examined; other subtypes go straight to
                        // the error log and return null.
                        if (elem.subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
                            try {
                                // optInt returns 0 when userAction is missing or not numeric, so
                                // neither branch is taken and control falls through to the log.
                                val userAtion = NBSJSONObjectInstrumentation.init(message).optInt("userAction")
                                if (userAtion == 3000) {
                                    //打开软件开通红包
                                    return OpenRedEnvelopesMessage(msg).parseFrom()
                                } else if (userAtion == 4000) {
                                    //打开软件房间未封标识
                                    return UnBannedMessage(msg).parseFrom()
                                }
                            } catch (e2: JSONException) {
                                // A JSON parse failure in the fallback maps to SessionSystemMsg. A
                                // userAction value other than 3000 or 4000 instead ends in the log
                                // line and null.
                                return SessionSystemMsg(msg).parseFrom()
                            }
                        }

                    }
                }
                // Reached when the fallback found no matching message; the message logged is the
                // one from the original exception, not from the fallback.
                LogUtil.error("im____ 系统消息解析失败　${e.message}")
            } catch (e1: java.lang.Exception) {
            }
        }

        // Reached only after an exception that the fallback did not turn into a message.
        return null
    }

}
