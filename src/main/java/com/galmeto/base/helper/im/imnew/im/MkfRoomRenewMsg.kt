/*
 * Renew message typed on MkfRoomRenew; the parent's createMsg runs first, then action 5312.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MkfRoomRenew

class MkfRoomRenewMsg : RoomActiveParamMsg<MkfRoomRenew>() {

    override fun createMsg(actionParamBeen: MkfRoomRenew) {
        super.createMsg(actionParamBeen)
        userAction = 5312
    }
}
