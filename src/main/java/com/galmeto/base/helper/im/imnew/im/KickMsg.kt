/*
 * A RoomActionMsg with four extra string fields, each empty by default.
 */
package com.galmeto.base.helper.im.imnew.im

class KickMsg : RoomActionMsg() {
    var vip_2 = ""
    var onuse_2 = ""
    var adorable = ""
    var guardName = "" //守护名称
}
