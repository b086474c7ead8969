/*
 * Takes a list of ActivityPlayUrlBean as its parameter; after the parent's createMsg runs, the
 * action is 5301.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ActivityPlayUrlBean

class MkfRoomPlayUrlMsg : RoomActiveParamMsg<List<ActivityPlayUrlBean>>() {

    override fun createMsg(actionParamBeen: List<ActivityPlayUrlBean>) {
        super.createMsg(actionParamBeen)
        userAction = 5301
    }
}
