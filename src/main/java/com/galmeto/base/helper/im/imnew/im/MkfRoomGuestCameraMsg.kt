/*
 * Camera message typed on MkfCamera; after the parent's createMsg runs, the action becomes 5311.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MkfCamera

class MkfRoomGuestCameraMsg : RoomActiveParamMsg<MkfCamera>() {

    override fun createMsg(actionParamBeen: MkfCamera) {
        super.createMsg(actionParamBeen)
        userAction = 5311
    }
}
