/*
 * Room action message with optional sender info and a message body defaulting to empty.
 */
package com.galmeto.base.helper.im.imnew.im

class ThrankUserBean : RoomActionMsg() {
    var senderUserInfo: SenderUserInfo? = null

    var msgBodyContent: String = ""

}
