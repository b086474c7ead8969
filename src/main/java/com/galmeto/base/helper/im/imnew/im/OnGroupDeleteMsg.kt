/*
 * Implements IMsgBean directly rather than through SysActionMsg. It creates a TIMMessage at
 * construction and reports the fixed action name from its companion constant.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

/**
 * 移出群成员推送
 */
class OnGroupDeleteMsg : IMsgBean {
    var mTIMMessage: TIMMessage? = TIMMessage()

    var type = type_OnGroupDeleteMsg

    /**
     * The !! throws if mTIMMessage has been set to null.
     */
    override fun getTimMsg(): TIMMessage
        = mTIMMessage!!

    override fun getAction(): String
        = type

    companion object {
        val type_OnGroupDeleteMsg = "OnGroupDeleteMsg"
    }

}
