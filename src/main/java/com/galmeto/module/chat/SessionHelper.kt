/*
 * Fetches a page of messages from an IM conversation and converts each one into the app's
 * IMMessage type off the main thread. getMsgList hands the raw list to dispatchMessages, which
 * runs the parsing on the IO dispatcher and returns the result through the given callback. SDK
 * errors are passed straight to that callback.
 */
package com.galmeto.module.chat

import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.imnew.parse.C2cMessageParser
import com.galmeto.base.helper.im.imnew.parse.GroupMessageParser
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SessionHelper {

    fun clearUnread() {
        UnreadMsgHelper.register().clearUnread()
    }

    fun getMsgList(
        mConversation: TIMConversation,
        count: Int,
        message: TIMMessage?,
        back: TIMValueCallBack<List<IMMessage<*>>>?
    ) {
        mConversation.getMessage(count, message, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
                back?.onError(code, desc)
            }

            override fun onSuccess(messages: List<TIMMessage>) {
                dispatchMessages(messages)
            }

            fun dispatchMessages(msgList: List<TIMMessage?>) {
                GlobalScope.launch(Dispatchers.IO) {
                    val msgs: MutableList<IMMessage<*>> = ArrayList()
                    // The result is in the reverse of the order the SDK delivered. A null entry,
                    // or one that neither parser turns into an IMMessage, is dropped, so the
                    // output can be shorter than count.
                    for (customMessage in msgList.reversed()) {
                        val groupMsg = customMessage?.let {
                            GroupMessageParser().parseTIMElem(
                                it
                            )
                        }
                        if (groupMsg is IMMessage<*>) {
                            msgs.add(groupMsg)
                        } else {
                            //IMMessage集成IMsgBean,这里处理转化过程
                            val imMsgBean = customMessage?.let { C2cMessageParser().parse(it) }
                            if (imMsgBean is IMMessage<*>) {
                                msgs.add(imMsgBean)
                            }
                        }
                    }
                    // This is called on an IO worker thread, not the main thread; with a null
                    // callback the parsed list is discarded.
                    back?.onSuccess(msgs)
                }
            }
        })
    }
}
