/*
 * Base group message that turns userAction into its action string and holds a TIMMessage that
 * setTxMsg can replace.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.GroupMsg
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMMessage

/**
 *
 * IM消息,基础类
 */
abstract class GroupMsgBean : GroupMsg {

    open var userAction = 0

    var mTIMMessage: TIMMessage = TIMMessage()


    override fun getAction(): String {
        return userAction.toString()
    }

    fun setTxMsg(txMessage: TIMMessage) {
        this.mTIMMessage = txMessage
    }

    override fun getTimMsg(): TIMMessage {
        return mTIMMessage
    }

    /**
     * Uses the conversation peer, or the current user id when the conversation or the peer is
     * null.
     */
    override val groupId: String get() {
        return mTIMMessage.conversation?.peer?:UserInfoManager.getUserId().toString()
    }
}
