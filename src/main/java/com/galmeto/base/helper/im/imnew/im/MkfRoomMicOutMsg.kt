/*
 * Mic-out message typed on DownMicBean; createMsg calls the parent, then sets action 5303.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.DownMicBean

class MkfRoomMicOutMsg : RoomActiveParamMsg<DownMicBean>() {

    override fun createMsg(actionParamBeen: DownMicBean) {
        super.createMsg(actionParamBeen)
        userAction = 5303
    }
}
