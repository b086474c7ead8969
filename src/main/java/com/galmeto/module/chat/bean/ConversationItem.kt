package com.galmeto.module.chat.bean

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType

/**
 * One row of the conversation list: the IM conversation, its last shown message and draft, and whether it is pinned.
 */
class ConversationItem {
    var timConversation: TIMConversation? = null
    var peer: String = ""
    var hasDraft: Boolean = false
    var draftStr: String = ""
    var message: String = ""
    /** Seconds, the last message's time. */
    var time: Long = 0
    /** 1 pinned, 0 not. */
    var topType: Int = 0
    var nickname: String? = null
    var avatar: String? = null

    val convType: TIMConversationType
        get() = timConversation?.type ?: TIMConversationType.C2C

    val unreadMessageNum: Long
        get() = timConversation?.unreadMessageNum ?: 0

    /** Marks every message of the conversation read. */
    fun setReadMessage() {
        timConversation?.setReadMessage(null, null)
    }
}
