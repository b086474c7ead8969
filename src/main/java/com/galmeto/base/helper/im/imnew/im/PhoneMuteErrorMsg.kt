/*
 * Sends a notice that using the small horn failed while on a muted mic: the bean is serialized
 * into talkParam and the message is tagged action 5109.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PhoneMuteErrorBean

/**
 * 小喇叭麦上禁麦使用失败
 *
 */
class PhoneMuteErrorMsg : RoomActiveParamMsg<PhoneMuteErrorBean>() {

    override fun createMsg(actionParamBeen: PhoneMuteErrorBean) {
        super.createMsg(actionParamBeen)
        userAction = 5109
    }
}
