/*
 * Builds a room activity message from a DownMicBean, then sets action code 5103.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.DownMicBean

/**
 * 自定义活动消息
 */

class ActiveRoomDownLinkMic : RoomActiveParamMsg<DownMicBean>() {

    override fun createMsg(actionParamBeen: DownMicBean) {
        super.createMsg(actionParamBeen)
        userAction = 5103
    }

}
