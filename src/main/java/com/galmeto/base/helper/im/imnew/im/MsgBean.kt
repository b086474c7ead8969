/*
 * Base IM message: its action string is userAction in decimal, "0" by default. Its TIM message is
 * a blank one until setTxMsg replaces it.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

/**
 * IM消息基类
 */
abstract class MsgBean : IMsgBean {
    open var userAction: Int = 0

    var mTIMMessage: TIMMessage = TIMMessage()
    override fun getAction(): String {
        return userAction.toString()
    }

    override fun getTimMsg(): TIMMessage {
        return mTIMMessage
    }

    fun setTxMsg(txMessage: TIMMessage) {
        mTIMMessage = txMessage
    }
}
