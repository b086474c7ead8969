package com.galmeto.base.bridge

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider `/message/conversation_fragment`: the conversation list and its new-message signal.
 */
interface IConversationProvider : IProvider {
    /**
     * The conversation list fragment; roomId is the live room it is opened from, "" outside a room.
     */
    fun requestConverListFragment(roomId: String?): Fragment

    fun refreshMessage()

    /**
     * Told whether there are new messages; null removes the listener.
     */
    fun setMessageListener(listener: ((Boolean) -> Unit)?)
}
