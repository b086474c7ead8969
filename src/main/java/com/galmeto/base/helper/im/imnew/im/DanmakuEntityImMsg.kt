/*
 * Wraps a DanmakuEntity as a room action message with action code 258.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.DanmakuEntity

class DanmakuEntityImMsg : RoomActionParamMsg<DanmakuEntity>() {

    override fun createMsg(actionParamBeen: DanmakuEntity) {
        super.createMsg(actionParamBeen)
        userAction = 258
    }
}
