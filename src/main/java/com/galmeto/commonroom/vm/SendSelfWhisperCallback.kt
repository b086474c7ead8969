/*
 * ImCallback for the resent whisper. On failure with code 10017 it shows the no-speak string as a
 * toast, and all other codes are ignored. On success, and only when ConstantCacha.isCheckMsg is
 * true, it passes the message to every registered group message listener.
 */
package com.galmeto.commonroom.vm

import com.quararen.im.ImCallback
import com.quararen.im.ImMsgDispatcher
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg
import com.galmeto.commonroom.R

class SendSelfWhisperCallback(
    val message: PrivateChatTextMsg
) : ImCallback {
    override fun onFail(code: Int, msg: String?) {
        when (code) {
            // 禁言
            10017 -> {
                ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.tips_chat_message_nospeek))
            }
        }
    }

    override fun onSuc() {
        if (ConstantCacha.isCheckMsg) {
            ImMsgDispatcher.groupMsgListeners.forEach {
                it.onGroupMsg(message)
            }
        }
    }

}
