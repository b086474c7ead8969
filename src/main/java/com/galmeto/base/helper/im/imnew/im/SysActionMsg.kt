/*
 * Wraps a Tencent IM TIMMessage with a string action type and an optional typed body, and exposes
 * them through the IMsgBean contract. getAction returns whatever type holds, so a caller or
 * subclass must set it to one of the companion's normal_ keys for it to match them. The wrapped
 * message starts as a fresh TIMMessage and can be replaced. getTimMsg and getGroupId both read it,
 * so assign the real message before calling them.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.IMsgBean
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMMessage

/**
 * T is bounded by Any, so msgBody holds a non-null type; its nullability comes only from the
 * property itself.
 */
open class SysActionMsg<T : Any> : IMsgBean {
    /**
     * Empty by default, so getAction returns an empty string until this is assigned or overridden.
     */
    open var type : String = ""
    override fun getAction(): String {
        return type
    }
    /**
     * Throws NullPointerException if mTIMMessage has been set to null.
     */
    override fun getTimMsg(): TIMMessage {
        return mTIMMessage!!
    }
    /**
     * Returns the conversation peer of the wrapped message. If the message, its conversation or
     * the peer is null, it falls back to the current user's id as a string.
     */
    fun getGroupId(): String {
        return mTIMMessage?.conversation?.peer ?: UserInfoManager.getUserId().toString()
    }

    /**
     * Nullable and mutable, though it starts as a new empty TIMMessage rather than null.
     */
    var mTIMMessage: TIMMessage? = TIMMessage()
    var msgBody : T? = null

    /**
     * Action keys that type can be compared against; each string value is identical to its
     * property name.
     */
    companion object {
        val normal_htmlBanner: String = "normal_htmlBanner";
        val normal_changeNewguardList = "normal_changeNewguardList";// 横幅广播
        val normal_bigGrab = "normal_bigGrab";// 宇宙大抢夺
        val normal_smBuyGrab = "normal_smBuyGrab";
        val normal_upLevelPush = "normal_upLevelPush";//直播绿色横幅

        val normal_buyRocket: String = "normal_buyRocket";//购买火箭
        val normal_luckGrab: String = "normal_luckGrab";
        val normal_transfer: String = "normal_transfer";//交易
        val normal_redpacket: String = "normal_redpacket";//红包


        val normal_broadcast: String = "normal_broadcast";//小手风琴
        val normal_waplogin: String = "normal_waplogin";//waplogin 封号通知
        val normal_noSayOneDay: String = "normal_noSayOneDay";

        val normal_grabsocket: String = "normal_grabsocket";//大抢夺奖品ic
        val normal_liveWaraning: String = "normal_liveWaraning";//封号通知
        val normal_tsTicket: String = "normal_tsTicket";//礼物抽卡类型 1:冠军,0:亚军,2:季军

        val normal_tsBingo: String = "normal_tsBingo";
        val normal_intensifyPotFlap: String = "normal_intensifyPotFlap";//刷新房间锤蛋
        val normal_turnplateFlap: String = "normal_turnplateFlap";//金币榜

        val normal_reStartLive: String = "normal_reStartLive";
        val normal_isOpenGeneral: String = "normal_isOpenGeneral";
        val normal_switchShell: String = "normal_switchShell";
        val normal_forceOffline: String = "normal_forceOffline";
        val normal_buySeed: String = "normal_buySeed"//(种子种树)广播 type(0 收获,1种子,2 树苗,3 大树)
        val normal_hanadaGain: String = "normal_hanadaGain";//(种子种树)花田乐园
        val normal_hanadaGainTenfold: String = "normal_hanadaGainTenfold";
        val normal_luckyDailyDraw: String = "normal_luckyDailyDraw";//game: 1 每日抽奖  2 幸运礼包

        val normal_buyYiyuan: String = "normal_buyYiyuan";
        val normal_sendWhisper: String = "normal_sendWhisper";//中奖2:1主播 2:皮皮猪 3:魔法星球(灵石) 4:中奖地炎火箭 5.  7:大飞船 natural:悄悄话 13高光时刻直播广播
        val normal_sendChristmas: String = "normal_sendChristmas";
        val normal_replaceKingRank: String = "normal_replaceKingRank"//本轮擂主受到打擂/打赏之后,打擂榜上跳动
        val normal_xuanxiuAnchor: String = "normal_xuanxiuAnchor";
        val normal_xxChipin: String = "normal_xxChipin";
        val normal_anchorCoinAmount: String = "normal_anchorCoinAmount";//修修中奖广播
        val normal_xuanxiuBingo: String = "normal_xuanxiuBingo";
        val normal_online_remind: String = "normal_online_remind";
        val normal_SendMaotaiGrab : String = "normal_SendMaotaiGrab" // 发起抢茅台广播
        val normal_MaotaiGrabAward : String = "normal_MaotaiGrabAward" // 开奖广播
        val normal_newMail : String = "normal_newMail" // 新邮件消息
    }
}
