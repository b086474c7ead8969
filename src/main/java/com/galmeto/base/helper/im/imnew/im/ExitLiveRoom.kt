/*
 * Room action message carrying level and normal_Msg strings, both empty by default.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 离开房间信息
 */

class ExitLiveRoom : RoomActionMsg() {
    var level = ""
    var normal_Msg = ""

}
