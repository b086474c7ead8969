/*
 * Red packet group message whose only added field is an optional msg string.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 红包消息
 */
class RedPacketImMsg : GroupMsgBean() {
    var msg: String? = null
}
