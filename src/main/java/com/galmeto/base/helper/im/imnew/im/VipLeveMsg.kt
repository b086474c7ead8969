/*
 * Room action message that adds four string fields, each defaulting to empty.
 */
package com.galmeto.base.helper.im.imnew.im

class VipLeveMsg : RoomActionMsg() {
    var vip_2 = ""
    var onuse_2 = ""
    var adorable = ""
    var guardName = ""
}
