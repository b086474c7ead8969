/*
 * Invite message typed on ActiveInviteBean; the parent's createMsg runs first, then action 5300.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ActiveInviteBean

class MkfRoomInviteMsg : RoomActiveParamMsg<ActiveInviteBean>() {

    override fun createMsg(actionParamBeen: ActiveInviteBean) {
        super.createMsg(actionParamBeen)
        userAction = 5300
    }
}
