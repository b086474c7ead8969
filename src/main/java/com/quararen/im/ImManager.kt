package com.quararen.im

import android.content.Context
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMValueCallBack

/**
 * The app's entry to the IM SDK: set-up, login and sending. Every message the SDK receives goes
 * to [ImMsgDispatcher].
 */
object ImManager {

    /**
     * The callback of the login in progress; cleared when that login ends.
     */
    private var callback: ImCallback? = null

    fun init(context: Context, userConfig: TIMUserConfig, sdkConfig: TIMSdkConfig) {
        val manager = TIMManager.getInstance()
        manager.init(context, sdkConfig)
        manager.setUserConfig(userConfig)
        manager.addMessageListener { msgs ->
            msgs.forEach { ImMsgDispatcher.onNewMsg(it) }
            false
        }
    }

    fun setCallback(callback: ImCallback?) {
        this.callback = callback
    }

    fun login(uid: String, sig: String, callback: ImCallback?) {
        this.callback = callback
        TIMManager.getInstance().login(uid, sig, object : TIMCallBack {
            override fun onSuccess() {
                takeCallback(callback)?.onSuc()
            }

            override fun onError(code: Int, desc: String?) {
                takeCallback(callback)?.onFail(code, desc)
            }
        })
    }

    fun logout(callback: ImCallback?) {
        TIMManager.getInstance().logout(TIMCallBackWrap(callback))
    }

    fun sendC2CMessage(peer: String, msg: TIMMessage, callback: ImCallback?) {
        send(TIMConversationType.C2C, peer, msg, callback, false)
    }

    fun sendGroupMessage(groupId: String, msg: TIMMessage, callback: ImCallback?) {
        send(TIMConversationType.Group, groupId, msg, callback, false)
    }

    /**
     * Reaches only the members online now and stays in no history.
     */
    fun sendGroupOnlineMessage(groupId: String, msg: TIMMessage, callback: ImCallback?) {
        send(TIMConversationType.Group, groupId, msg, callback, true)
    }

    /**
     * The login's own callback, unless [setCallback] or a later login has replaced it since.
     */
    private fun takeCallback(own: ImCallback?): ImCallback? {
        if (callback !== own) {
            return null
        }
        callback = null
        return own
    }

    @Suppress("UNCHECKED_CAST")
    private fun send(type: TIMConversationType, peer: String, msg: TIMMessage, callback: ImCallback?, online: Boolean) {
        val conversation = TIMManager.getInstance().getConversation(type, peer)
        val wrap = TIMValueCallBackWarp(callback) as TIMValueCallBack<TIMMessage>
        if (online) {
            conversation.sendOnlineMessage(msg, wrap)
        } else {
            conversation.sendMessage(msg, wrap)
        }
    }
}
