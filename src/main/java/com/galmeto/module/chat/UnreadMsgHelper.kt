package com.galmeto.module.chat

import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.GroupMsg
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.GroupImMsgLister
import com.quararen.im.parser.ImMsgListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether any chat (C2C or group conversation) has unread messages, for the main screen's badge.
 */
class UnreadMsgHelper private constructor() {

    interface UnreadMsgListener {
        fun onUnreadChanged(hasUnread: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<UnreadMsgListener>()
    private var hasUnread = false

    private val groupMsgListener = object : GroupImMsgLister {
        override fun onGroupMsg(msg: GroupMsg) {
            refreshUnreadCount()
        }
    }

    private val c2cMsgListener = object : ImMsgListener {
        override fun onMsg(msg: IMsgBean) {
            refreshUnreadCount()
        }
    }

    fun updateListener(listener: UnreadMsgListener, add: Boolean) {
        if (add) {
            listeners.addIfAbsent(listener)
        } else {
            listeners.remove(listener)
        }
    }

    /**
     * Counts again from the user's conversations and tells the listeners.
     */
    fun refreshUnreadCount() {
        hasUnread = TIMManagerExt.getInstance().conversationList.any {
            it.type != TIMConversationType.System && it.unreadMessageNum > 0
        }
        notifyListeners()
    }

    /**
     * Forgets the unread state until the next count.
     */
    fun clearUnread() {
        hasUnread = false
        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.forEach { it.onUnreadChanged(hasUnread) }
    }

    companion object {
        val instance = UnreadMsgHelper()

        /**
         * Makes every new chat message count again (once, however often it is called); returns
         * the helper.
         */
        fun register(): UnreadMsgHelper {
            ImMsgDispatcher.groupMsgListeners.remove(instance.groupMsgListener)
            ImMsgDispatcher.groupMsgListeners.add(instance.groupMsgListener)
            ImMsgDispatcher.removeListener(instance.c2cMsgListener)
            ImMsgDispatcher.addListener(instance.c2cMsgListener)
            return instance
        }
    }
}
