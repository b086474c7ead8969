package com.galmeto.module.chat.conv

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bridge.IConversationProvider
import com.galmeto.module.chat.UnreadMsgHelper

/**
 * Hands out the conversation list for the main screen and the live rooms, and tells whether anything is unread.
 */
@Route(path = "/message/conversation_fragment")
class ConversationProviderImpl : IConversationProvider {

    private var fragment: ConversationFragment? = null
    private var unreadListener: UnreadMsgHelper.UnreadMsgListener? = null

    override fun init(context: Context?) {
    }

    override fun requestConverListFragment(roomId: String?): Fragment {
        return ConversationFragment.newInstance(roomId).also { fragment = it }
    }

    override fun refreshMessage() {
        fragment?.refresh()
        UnreadMsgHelper.register().refreshUnreadCount()
    }

    override fun setMessageListener(listener: ((Boolean) -> Unit)?) {
        unreadListener?.let { UnreadMsgHelper.instance.updateListener(it, false) }
        unreadListener = listener?.let {
            object : UnreadMsgHelper.UnreadMsgListener {
                override fun onUnreadChanged(hasUnread: Boolean) = it(hasUnread)
            }
        }
        unreadListener?.let {
            UnreadMsgHelper.register().updateListener(it, true)
            UnreadMsgHelper.instance.refreshUnreadCount()
        }
    }
}
