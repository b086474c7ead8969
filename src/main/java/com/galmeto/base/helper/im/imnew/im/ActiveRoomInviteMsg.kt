/*
 * Builds a room activity message from an ActiveInviteBean, then sets action code 5100.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ActiveInviteBean

class ActiveRoomInviteMsg : RoomActiveParamMsg<ActiveInviteBean>() {

    override fun createMsg(actionParamBeen: ActiveInviteBean) {
        super.createMsg(actionParamBeen)
        userAction = 5100
    }

}
