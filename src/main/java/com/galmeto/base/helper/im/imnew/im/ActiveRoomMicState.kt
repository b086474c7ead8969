/*
 * Builds a room activity message from a PhoneMuteBean, then sets action code 5107.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PhoneMuteBean

/**
 * 视频麦位设备
 */

class ActiveRoomMicState : RoomActiveParamMsg<PhoneMuteBean>() {

    override fun createMsg(actionParamBeen: PhoneMuteBean) {
        super.createMsg(actionParamBeen)
        userAction = 5107
    }

}
