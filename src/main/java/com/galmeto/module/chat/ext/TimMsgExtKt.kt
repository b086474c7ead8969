/*
 * Turns Tencent IM conversations and messages into list-row data and display strings. convert
 * fetches up to 20 messages, then on the main thread hands the result of getConversationItem, or
 * null on error, to the given callback. getConversationItem picks the message to show, using
 * getShowContent for its text and getDraftStr for drafts. formatTime renders a millisecond
 * timestamp with a pattern chosen by how many days ago it was.
 */
@file:JvmName("TimMsgExtKt")

package com.galmeto.module.chat.ext

import com.quararen.im.ImMsgDispatcher
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.bean.TextMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Returns null for a null or empty list, for types other than C2C and Group, for a group whose
 * peer differs from GuildInfoManager's group id, and for a C2C list where
 * TextMessage.isPrivateChatMsg accepts no message's show content. The async block is awaited at
 * once, so the caller still suspends until the result is ready.
 */
suspend fun List<TIMMessage>?.getConversationItem(conversation: TIMConversation): ConversationItem? {
    if (isNullOrEmpty()) {
        return null
    }
    val job = GlobalScope.async<ConversationItem?> {
        when (conversation.type) {
            TIMConversationType.C2C -> {
                val filterList: MutableList<TIMMessage> = mutableListOf()
                this@getConversationItem.forEach {
                    val content = it.getShowContent()
                    if (TextMessage.isPrivateChatMsg(content)) {
                        filterList.add(it)
                    }
                }
                if (filterList.isNullOrEmpty()) {
                    // With nothing to show, the C2C conversation is marked read; the outcome is
                    // ignored and null returns without waiting for it.
                    conversation.setReadMessage(null, object : TIMCallBack {
                        override fun onError(code: Int, desc: String?) {
                        }

                        override fun onSuccess() {
                        }
                    })
                    return@async null
                }
                // The first accepted message, in list order, supplies the row's text and time.
                val message = filterList[0]
                val conversationItem = ConversationItem()
                conversationItem.timConversation = conversation
                conversationItem.peer = conversation.peer
                conversationItem.hasDraft = conversation.hasDraft()
                conversationItem.draftStr = conversation.getDraftStr()

                conversationItem.message = message.getShowContent()
                conversationItem.time = message.timestamp()
                LogUtil.error("item.message---> ${conversationItem.message}")

                return@async conversationItem
            }
            TIMConversationType.Group -> {
                if (GuildInfoManager.getGroupId() != conversation.peer) {
                    return@async null
                }
                // Group rows skip the filter and use the list's first message.
                val message = this@getConversationItem[0]
                val conversationItem = ConversationItem()
                conversationItem.timConversation = conversation
                conversationItem.peer = conversation.peer
                conversationItem.hasDraft = conversation.hasDraft()
                conversationItem.draftStr = conversation.getDraftStr()
                conversationItem.message = message.getShowContent()
                conversationItem.time = message.timestamp()

                return@async conversationItem
            }
            else -> return@async null
        }
    }
    return job.await()
}

/**
 * 获取草稿消息
 */
fun TIMConversation.getDraftStr(): String {
    // Decodes the draft's user-defined bytes with the platform default charset; gives "" when
    // there is no draft or no data.
    val draft = this.draft
    if (draft != null) {
        val data = draft.userDefinedData
        if (data != null) {
            return String(data)

        }
    }
    return ""
}

fun TIMConversation.convert(convert: TIMEXTConvert?) {
    this.getMessage(
        20,
        null,
        object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(msgs: List<TIMMessage>?) {
                dispatchMessages(msgs)
            }

            override fun onError(code: Int, desc: String?) {
                if (convert != null) {
                    convert?.convert(null)
                }
            }

            private fun dispatchMessages(msgs: List<TIMMessage>?) {
                GlobalScope.launch(Dispatchers.Main) {
                    // getConversationItem suspends, so it runs in a coroutine; Dispatchers.Main
                    // puts the callback on the main thread.
                    convert?.convert(msgs.getConversationItem(this@convert))
                }
            }

        })
}

/**
 * 获取消息展示内容
 */
suspend fun TIMMessage.getShowContent(): String {
    return this.getShowMsg()
}

/**
 * Only the first element decides the text, and a message with no elements gives "". Image and
 * sound get fixed labels, face and group-system share the generic label, and unlisted types give
 * "".
 */
private suspend fun TIMMessage.getShowMsg(): String {
    val content: String
    if (this.elementCount <= 0) {
        return ""
    }

    val elem: TIMElem = this.getElement(0)
    when (elem.type) {
        TIMElemType.Text -> {
            content = (elem as TIMTextElem).text
        }
        TIMElemType.Image -> content = "[图片]"

        TIMElemType.Sound -> content = "[语音]"

        TIMElemType.Custom -> {
            var asyncBeen: Any? = null
            // Every parser runs, and a null result never erases an earlier one, so the last parser
            // returning non-null wins.
            ImMsgDispatcher.c2cParsers.forEach {
                asyncBeen = it.parse(this) ?: asyncBeen
            }
            var asyncBeenNew: Any? = null
            ImMsgDispatcher.groupParsers.forEach {
                asyncBeenNew = it.parseTIMElem(this) ?: asyncBeenNew
            }
            // An IMMessage from the C2C parsers beats one from the group parsers. Both null gives
            // "". A result that is not an IMMessage gets the generic label.
            content = when {
                asyncBeen != null && asyncBeen is IMMessage<*> -> (asyncBeen as IMMessage<*>).convShowContent
                asyncBeenNew != null && asyncBeenNew is IMMessage<*> -> (asyncBeenNew as IMMessage<*>).convShowContent
                asyncBeen == null && asyncBeenNew == null -> ""
                else -> "[其他消息]"
            }
        }
        TIMElemType.Face -> content = "[其他消息]"
        TIMElemType.GroupSystem -> content = "[其他消息]"
        else -> {
            content = ""
        }
    }
    return content
}

fun Long.formatTime(): String {
    val msgCal = Calendar.getInstance()
    msgCal.timeInMillis = this

    val nowCal = Calendar.getInstance()
    val msgYear = msgCal.get(Calendar.YEAR)
    val msgDay = msgCal.get(Calendar.DAY_OF_YEAR)
    val nowYear = nowCal.get(Calendar.YEAR)
    val nowDay = nowCal.get(Calendar.DAY_OF_YEAR)

    msgCal.clear()
    nowCal.clear()

    // Days are compared only within one calendar year and capped at 2. Day 100 shown on day 105
    // gives 5, capped to 2, so "MM/dd HH:mm". A future day is negative and falls to the full date,
    // as does a different year (-1): a message from 31 December viewed on 1 January gets the full
    // date.
    val days: Int = if ((nowYear - msgYear) == 0) {
        (nowDay - msgDay).coerceAtMost(2)
    } else {
        -1
    }
    val pattern = when (days) {
        0 -> "今天 HH:mm"
        1 -> "昨天 HH:mm"
        2 -> "MM/dd HH:mm"
        else -> "yyyy年MM月dd日 HH:mm"
    }
    val simpleDateFormat = SimpleDateFormat(pattern)
    return simpleDateFormat.format(this)
}
