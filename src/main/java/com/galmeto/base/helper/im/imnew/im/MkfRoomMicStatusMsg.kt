/*
 * A RoomActiveParamMsg for MkfRoomMicStatus; createMsg defers to the parent, then sets action code
 * 5306.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MkfRoomMicStatus

class MkfRoomMicStatusMsg : RoomActiveParamMsg<MkfRoomMicStatus>() {

    override fun createMsg(actionParamBeen: MkfRoomMicStatus) {
        super.createMsg(actionParamBeen)
        userAction = 5306
    }
}
