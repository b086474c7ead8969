/*
 * Builds a room message from an AllTaskBean through the parent's createMsg, then sets userAction
 * to 5108.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllTaskBean

/**
 * 任务状态变更通知
 */
class TalkListChangeImMsg : RoomActiveParamMsg<AllTaskBean>() {

    override fun createMsg(actionParamBeen: AllTaskBean) {
        super.createMsg(actionParamBeen)
        userAction = 5108
    }
}
