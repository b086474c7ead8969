/*
 * Carries a one-day mute notice. NoSayOneDayContent holds the muted uid and the ready-made text to
 * display.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 个人禁言1天消息(小号)
 */
class NormalNoSayOneDay : SysActionMsg<NormalNoSayOneDay.NoSayOneDayContent>() {

    class NoSayOneDayContent {
        /**
         *  uid : xxx
         *  showMsg : 被456禁言1天
         */
        var uid= ""
        var showMsg= ""
    }
}
