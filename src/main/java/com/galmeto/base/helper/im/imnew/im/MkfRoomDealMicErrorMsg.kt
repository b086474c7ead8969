/*
 * A RoomActiveParamMsg for MkfRoomDealMicError; createMsg defers to the parent, then sets action
 * code 5309.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MkfRoomDealMicError

class MkfRoomDealMicErrorMsg : RoomActiveParamMsg<MkfRoomDealMicError>() {

    override fun createMsg(actionParamBeen: MkfRoomDealMicError) {
        super.createMsg(actionParamBeen)
        userAction = 5309
    }
}
