/*
 * Locally built chat line whose HTML content is the given text, with action "10", an empty sender
 * id and a new TIMMessage per call.
 */
package com.galmeto.base.helper.im.imnew.im

import com.tencent.imsdk.TIMMessage

class LocalSystemMsg(val msg: String) : IChatLineMsg {
    override fun getHtmlContent(): String {
        return msg
    }

    override fun getTimMsg(): TIMMessage {
        return TIMMessage()
    }

    override fun getAction(): String {
        return "10"
    }

    override fun getSendUid(): String {
        return ""
    }
}
