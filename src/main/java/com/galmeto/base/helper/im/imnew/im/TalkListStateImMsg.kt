/*
 * Builds a room message with no payload through the parent's createMsg, then sets userAction to
 * 5106.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 更新礼物榜IM消息
 */
class TalkListStateImMsg : RoomActiveParamMsg<Unit>() {

    override fun createMsg(actionParamBeen: Unit) {
        super.createMsg(actionParamBeen)
        userAction = 5106
    }
}
