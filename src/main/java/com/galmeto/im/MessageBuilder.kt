package com.galmeto.im

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack

/**
 * Builds a message from [ElemOption]s and sends it in the conversation.
 */
class MessageBuilder(private val conversation: TIMConversation) {
    private val message = TIMMessage()

    /**
     * Adds the option as one element.
     */
    fun add(option: ElemOption): MessageBuilder {
        val payload = option.json.toString()
        if (option.type == TIMElemType.Custom) {
            message.addElement(TIMCustomElem().apply { data = payload.toByteArray() })
        } else {
            message.addElement(TIMTextElem().apply { text = payload })
        }
        return this
    }

    /**
     * Sends the message; the callback gets the sent TIMMessage.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> send(callback: TIMValueCallBack<T>?) {
        conversation.sendMessage(message, callback as TIMValueCallBack<TIMMessage>?)
    }
}
