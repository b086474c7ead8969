/*
 * Wraps a GiftAnimationModel as a room action message and sets action code 257 after the base
 * createMsg.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.GiftAnimationModel

/**
 * 赠送礼物
 */

class GiftAnimationImMSG : RoomActionParamMsg<GiftAnimationModel>() {

    override fun createMsg(actionParamBeen: GiftAnimationModel) {
        super.createMsg(actionParamBeen)
        userAction = 257
    }


}
