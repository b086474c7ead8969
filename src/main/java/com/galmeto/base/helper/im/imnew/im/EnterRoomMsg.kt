/*
 * Room action message with normal_Msg, enterRoom and level strings, empty by default.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 进入房间信息
 */

class EnterRoomMsg : RoomActionMsg() {
    var normal_Msg = ""
    var enterRoom = ""

    var level = ""

}
