package com.galmeto.base.helper.im.imnew

import com.quararen.im.ImCallback
import com.quararen.im.ImManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.json.JsonUtil
import com.galmeto.base.helper.im.imnew.im.GroupMsgBean
import com.galmeto.base.helper.im.imnew.im.MsgBean
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/**
 * 类描述:云通信消息发送类
 *
 */
object ImSender {

    /**
     * 向用户发送文本消息
     *
     * @param peer 接收方用户ID
     *
     * @param timMessage 消息内容
     */
    fun sendC2CTextMessage(peer: String, timMessage: MsgBean, callback: ImCallback? = null) {
        // The whole bean is serialized to JSON and sent as plain text, so receivers must parse
        // this JSON back out of the text element.
        val json = JsonUtil.toJson(timMessage)
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.text = json
        msg.addElement(elem)
        ImManager.sendC2CMessage(peer, msg, callback)

    }


    /**
     * 向用户发送自定义消息
     *
     * @param peer 接收方用户ID
     *
     * @param timMessage 消息内容
     */
    fun sendC2CCustomMessage(peer: String, timMessage: MsgBean, callback: ImCallback? = null) {
        val json = JsonUtil.toJson(timMessage)
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        // Custom elements carry bytes; Kotlin's toByteArray encodes as UTF-8, so receivers must
        // decode the data as UTF-8.
        elem.data = json.toByteArray()
        msg.addElement(elem)
        ImManager.sendC2CMessage(peer, msg, callback)

    }

    /**
     * 自定义消息
     *
     * @param groupId 接收方群id
     *
     * @param timMessage 消息内容
     */
    fun sendGroupCustomMessage(groupId: String, timMessage: GroupMsgBean, localDispatch: Boolean = false,callback: ImCallback? = null) {
        val json = JsonUtil.toJson(timMessage)
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        elem.data = json.toByteArray()
        msg.addElement(elem)
        ImManager.sendGroupMessage(groupId, msg, callback)
        // Listeners receive the bean right after the send call, whatever the callback later
        // reports.
        if (localDispatch) {
            // The local copy carries the sent message, so it reads as coming from that group.
            timMessage.setTxMsg(msg)
            ImMsgDispatcher.groupMsgListeners.forEach {
                it.onGroupMsg(timMessage)
            }
        }
    }

    /**
     *文本消息
     *
     * @param groupId 接收方群id
     *
     * @param timMessage 消息内容
     */
    fun sendGroupTextMessage(groupId: String, timMessage: GroupMsgBean,localDispatch: Boolean = false, callback: ImCallback? = null) {
        val json = JsonUtil.toJson(timMessage)
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.text = json
        msg.addElement(elem)
        ImManager.sendGroupMessage(groupId, msg, callback)
        if (localDispatch) {
            // The local copy carries the sent message, so it reads as coming from that group.
            timMessage.setTxMsg(msg)
            ImMsgDispatcher.groupMsgListeners.forEach {
                it.onGroupMsg(timMessage)
            }
        }
    }


    /**
     *自定义消息
     *
     * @param groupId 接收方群id
     *
     * @param timMessage 消息内容
     */
    fun sendGroupOnlineCustomMessage(groupId: String, timMessage: GroupMsgBean,localDispatch: Boolean = false, callback: ImCallback? = null) {
        val json = JsonUtil.toJson(timMessage)
        val msg = TIMMessage()
        val elem = TIMCustomElem()
        elem.data = json.toByteArray()
        msg.addElement(elem)
        // This method differs from sendGroupCustomMessage only in the ImManager send call.
        ImManager.sendGroupOnlineMessage(groupId, msg, callback)
        if (localDispatch) {
            // The local copy carries the sent message, so it reads as coming from that group.
            timMessage.setTxMsg(msg)
            ImMsgDispatcher.groupMsgListeners.forEach {
                it.onGroupMsg(timMessage)
            }
        }

    }

}
