/*
 * Builds the addresses of web pages by joining a fixed path to a base host from EnvironmentConfig.
 * Most use HOST_WEB_URL, some use HOST_URL, two use HOST_NEW_WEB_URL and one uses STATIC. Nearly
 * every property is lazy, so it reads its host on its own first access and caches the joined
 * string for the life of the process. A host changed after that first read is not picked up. The
 * one eager property is built when the object is first initialized, so touching any property fixes
 * its value.
 */
package com.galmeto.base.env

object WebUrlConfig {
    /**
     * The lazy delegate here uses the default synchronized mode, so concurrent first reads build
     * the string once. The join is plain concatenation, so a host that already ends with a slash
     * yields a double slash before the path.
     */
    val WEB_MALL: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/mall/index"
    }

    val WEB_LINK_US: String by lazy {
        // Built on HOST_URL rather than HOST_WEB_URL, as are CHARGE_MEMBER, shareURL, getrulePic
        // and userdiamond, so these five follow that host instead of the web host.
        EnvironmentConfig.HOST_URL + "/q101/contactus"
    }
    /**
     * Not lazy: STATIC is read once, when WebUrlConfig is initialized, so this value reflects
     * STATIC at that moment even if nothing reads it until later.
     */
    val LIVE_COVER_RULE: String =EnvironmentConfig.STATIC + "/201904/1548317084c90855.jpg"

    val PAY_PAL: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/wxpay"
    }

    val VIP_MEMBER: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/memberpage"

    }
    val NOBLE_MEMBER: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/vippage"
    }
    val LIVER_MANAGER: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/wxBackground"
    }
    val FANS_LIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/fansList"
    }
    val SAFENESS_LIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/safenessList"
    }
    val LUCKY_TOAST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/newuser/luckyToast"
    }
    val CASH_OUT: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin"
    }
    val CHARGE_MEMBER: String by lazy {
        EnvironmentConfig.HOST_URL + "/qymember"
    }
    val PK_RULE: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/pkcode"
    }

    // --- web h5 页面相关地址
    //q101分享地址的前段
    val shareURL: String by lazy {
        // Ends with a slash, so any segment appended to it needs no leading slash of its own.
        EnvironmentConfig.HOST_URL + "/share/"
    }

    // 入驻
    val jxt: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gh/xjt"
    }
    // 魅力福利赠送礼物
    val FLOWER_GIFT: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/flowerGift"
    }
    // 新用户邀请好友链接
    val newUserShare: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteFriIndex"
    }
    // 发布公告 -- 高级
    val setnews: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/wxBackground/setnews"
    }

    // 邀请管家
    val inviteButlersIndex: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteButlersIndex"
    }
    // 钻石返现 规则
    val getrulePic: String by lazy {
        EnvironmentConfig.HOST_URL + "/webview/newsgrulers"
    }
    // 推广赚币
    val GET_COIN: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/mjt/gz"
    }
    // 嘉族禁言
    val GuildSilentTalk: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gh/forbiddenTalk"
    }
    // 嘉族等级
    val GuildLevel: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/presentStep"
    }
    // 喵钻详情
    val userdiamond: String by lazy {
        EnvironmentConfig.HOST_URL + "/webview/userdiamond"
    }
    // 直播  普通主播
    val inviteTalk: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteTalk"
    }
    //直播   神秘主播
    val inviteTalk2: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteTalk2"
    }
    // 用户开通联盟协议简体中文
    val lanprotocolscCh: String by lazy {
        // Unlike the traditional variant below, this one sends no lang parameter, so the language
        // is whatever the page serves when lang is absent.
        EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc"
    }
    // 用户开通联盟协议繁体中文
    val lanprotocolscHk: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc?lang=tc"
    }
    // 隐私协议 简体中文
    val privacyscCh: String by lazy {
        // Both privacy addresses already carry a query string, so any further parameter must be
        // joined with an ampersand rather than a question mark.
        EnvironmentConfig.HOST_WEB_URL + "/privacysc?lang=sc"
    }
    // 隐私协议 繁体中文
    val privacyscHk: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacysc?lang=tc"
    }

    // 主播工友会   加载--接口
    val loadmore: String by lazy {
        // Points at the anchorData path under wxBackground, sharing that prefix with LIVER_MANAGER
        // and setnews.
        EnvironmentConfig.HOST_WEB_URL + "/wxBackground/anchorData"
    }
    //主播工佑会 贡献榜
    val DEVOTE_LIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/devoteList"
    }
    // 聊天带推荐弹窗支付
    val ROOM_PAY: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/roompay"
    }

    // 聊天界面 爆灯活动
    val BOOM_LIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/boomList"
    }
    // 聊天界面 之美貌相随

    val BEAUTY_LIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/beautifulList"
    }
    // 美貌相随历史记录
    val BEAUTY_RECORD: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/beautifulHistory"
    }
    // 美貌相随  规则说明

    val  BEAUTY_EXPLAIN: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/beautifulRule"
    }
    //购买后援会会员
    val buyFanGroupVip: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/pay"
    }
    // 后援会规则
    val fanGroupRule: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/fanGroupRule"
    }
    // 美貌相随-排行榜
    val RANKINGLIST: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/rankingList"
    }
    // 茅台主播美誉活动-领奖界面(该跳转地址为单独域名，非公用域名)
    val MAOTAI_AWARD: String by lazy {
        // Ends with a slash, unlike MAOTAI_EXPLAIN, so the requested path is the directory form of
        // moutaiActive on that host.
        EnvironmentConfig.HOST_NEW_WEB_URL + "/moutaiActive/"
    }
    // 茅台主播美誉活动-说明界面(该跳转地址为单独域名，非公用域名)
    val MAOTAI_EXPLAIN: String by lazy {
        EnvironmentConfig.HOST_NEW_WEB_URL + "/moutaiActiveExplain"
    }
    // 邮件说明
    val MailDesc: String by lazy {
        // A plain HOST_WEB_URL join like the others, resolved on its first read.
        EnvironmentConfig.HOST_WEB_URL + "/emailDesc"
    }
}
