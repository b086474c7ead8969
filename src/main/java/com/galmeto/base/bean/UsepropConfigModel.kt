package com.galmeto.base.bean

/**
 * Room prop prices (coins for a danmu and a transfer) and the free ones left.
 */
class UsepropConfigModel {
    var barrage: String = "0"
    var transfer: String = "0"
    var freeTimes: FreeTimes = FreeTimes()

    class FreeTimes {
        var barrage: String = "0"
        var transfer: String = "0"
    }
}
