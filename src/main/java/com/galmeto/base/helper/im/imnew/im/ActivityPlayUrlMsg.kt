/*
 * Builds a room activity message from a list of ActivityPlayUrlBean, then sets action code 5101.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ActivityPlayUrlBean

class ActivityPlayUrlMsg : RoomActiveParamMsg<List<ActivityPlayUrlBean>>() {

    override fun createMsg(actionParamBeen: List<ActivityPlayUrlBean>) {
        super.createMsg(actionParamBeen)
        userAction = 5101
    }

}
