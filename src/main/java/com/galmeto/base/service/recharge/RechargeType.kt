/*
 * Each recharge entry point carries a short code in type, and Unkwon has the empty string.
 */
package com.galmeto.base.service.recharge

/**
 * 充值类型
 */
enum class RechargeType ( var type: String) {
    Unkwon(""), MainPageIcon("sc"), Gift("lwl"), GiftCoinLack("lwlyebz"), Game("yx"), MePage("grzx"), NobleUpgrade("gzsj"),
    Page("ym"), AnchorProtect("sh"),
    BeautyAccount("lh"), LackCoin("yebz"),
    SANGUO("sg")


}
