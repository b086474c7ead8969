/*
 * Backs a chat screen for one IM conversation, which it opens from a Bundle holding the peer ID
 * and conversation type. initData loads a page of history, restores the saved draft and marks the
 * conversation read. History pages reach the UI through msgListLiveData, while single sent or
 * received messages go through postNewMessage into newMsgLiveData. Sending goes through
 * sendMessage, which for one-to-one chats first runs handleAddFriend and then realSendMessage;
 * ConstantCacha.isCheckMsg decides whether a message is shown before sending or only after the SDK
 * confirms it. Each loaded page sets lastMessage, and the next loadMessages call passes it on.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.bean.PicMessage
import com.galmeto.base.helper.im.bean.TextMessage
import com.galmeto.base.helper.im.bean.VoiceMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMMessageDraft
import java.io.File

abstract class BaseMessageViewModel( application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /**
     * Holds the restored draft text; only loadDraft sets it, so it never emits when the
     * conversation has no draft.
     */
    val draftMessageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //消息列表
    val msgListLiveData: MutableLiveData<List<IMMessage<*>>> by lazy {
        MutableLiveData<List<IMMessage<*>>>()
    }
    //新消息
    val newMsgLiveData: MutableLiveData<IMMessage<*>> by lazy {
        MutableLiveData<IMMessage<*>>()
    }
    val peerId: String
    private val conversationType: TIMConversationType
    private val conversation: TIMConversation
    private var lastMessage: TIMMessage? = null

    /**
     * Requires a non-null Bundle whose "conv_type" entry is a TIMConversationType, or the !! or
     * the cast throws during construction; a missing "conv_peer" becomes an empty peer ID.
     */
    init {
        peerId = data!!.getString("conv_peer") ?: ""
        conversationType = data.getSerializable("conv_type") as TIMConversationType
        conversation = TIMManager.getInstance().getConversation(conversationType, peerId)
    }
    open fun onStart() {

    }

    open fun onStop() {
    }
    open fun initData() {
        loadMessages()
        loadDraft()
        markMsgRead()
    }

    private fun markMsgRead() {
        // Passes null as the message and ignores both the error and the success result.
        conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(p0: Int, p1: String?) {
            }

            override fun onSuccess() {
            }
        })
    }


    //从imsdk中加载草稿
    private fun loadDraft(){
        // The draft is stored as raw bytes in userDefinedData and decoded with the same default
        // charset saveDraft encodes with; nothing is posted when the draft or its data is null.
        conversation.draft?.userDefinedData?.let { String(it) }?.let {
            draftMessageLiveData.value = it
        }
    }

    fun saveDraft(draftStr:String) {
        // Replaces any previous draft on every call, even with an empty string.
        conversation.draft = TIMMessageDraft().apply {
            userDefinedData = draftStr.toByteArray()
        }
    }

    fun getConversation() = conversation

    // ------------------ 消息加载方法 ---------------------
    /**
     * 加载消息
     */
    fun loadMessages() {
        // Requests 20 messages with lastMessage as the anchor, which is null on the first call.
        SessionHelper.getMsgList(conversation,20, lastMessage, object : TIMValueCallBack<List<IMMessage<*>>> {
            override fun onSuccess(msgList: List<IMMessage<*>>?) {
                onMessagesLoaded(msgList)
            }
            override fun onError(i: Int, s: String?) {
                Log.d("QWER","onError: $i  ---- $s")
            }
            /**
             * 获取消息列表后的处理
             */
            private fun onMessagesLoaded(msgList: List<IMMessage<*>>?) {
                // Posted before the empty check, so observers also receive null or empty results,
                // and in that case lastMessage keeps its previous value.
                msgListLiveData.postValue(msgList)
                if (msgList.isNullOrEmpty()) return
                // Only the first element of the page becomes the anchor for the next call.
                lastMessage = msgList[0].timMessage
            }
        })
    }

    // ------------------ 消息状态变化的处理 ---------------------
    @Synchronized
    fun postNewMessage(message: IMMessage<*>?) {
        // Synchronized so that concurrent callers post one at a time; the value is set with
        // setValue, which LiveData allows only on the main thread.
        if (message == null) {
            return
        }
        //非自己发送的消息标记为已读
        if (!message.isSelf()) {
            message.setRead()
        }
        newMsgLiveData.value = message
    }

    //-------------------------------发送消息---------------------------------
    open fun handleAddFriend(addFriendFun:()->Unit) {
        addFriendFun.invoke()
    }
    // 发送文本消息
    fun sendText(text: String) {
        sendMessage(TextMessage(text))
    }

    // 发送图片消息
    fun sendImage(s: String?) {
        // Rejects a missing file, or one above 10 * 1024 * 1024 = 10,485,760 bytes, with a toast
        // before any message is built; a file of exactly that size is still sent.
        File(s).apply {
            val exists = exists()
            val length = length()
            if (!exists) {
                showToastLiveData.value = AppCache.getContext().getString(R.string.chat_file_not_exist)
                return
            }else if(length()>10*1024*1024){
                showToastLiveData.value = AppCache.getContext().getString(R.string.chat_file_too_large)
                return
            }
        }
        sendMessage(PicMessage(s, false))
    }

    /**
     * With isCheckMsg false the message is posted to newMsgLiveData at once and then sent; with it
     * true, realSendMessage posts it only after success. For C2C conversations both steps run
     * inside handleAddFriend, whose default just invokes the block, so subclasses can delay or
     * skip the send.
     */
    @SuppressLint("CheckResult")
    fun sendMessage(imMessage: IMMessage<*>) {
        if (conversationType == TIMConversationType.C2C) {
            handleAddFriend {
                if (!com.galmeto.base.env.ConstantCacha.isCheckMsg) {
                    postNewMessage(imMessage)
                }
                realSendMessage(imMessage)
            }
        } else {
            if (!com.galmeto.base.env.ConstantCacha.isCheckMsg) {
                postNewMessage(imMessage)
            }
            realSendMessage(imMessage)
        }
    }

    private fun realSendMessage(imMessage: IMMessage<*>) {
        // On failure with error code 80001, 20006 or 10016, a toast is shown and the wrapped
        // message is removed; the toast is specific when the description contains "dirty word".
        // Other codes only show a toast. On success, the message is posted here only in the
        // isCheckMsg case, where it was not posted before sending.
        conversation.sendMessage(imMessage.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(i: Int, s: String?) {
                LogUtil.error("realSendMessage--发送消息失败--> $i$s")
                if (i == 80001 || i == 20006||i==10016){
                    if (!TextUtils.isEmpty(s) && s!!.contains("dirty word")) {
                        ToastUtil.showToast(AppCache.getContext(), "内容包含敏感词汇，请重新提交")
                    } else if (!TextUtils.isEmpty(s)&&s!!.contains("Fail to send this message")){
                        ToastUtil.showToast(AppCache.getContext(), "消息发送失败")
                    }else{
                        ToastUtil.showToast(AppCache.getContext(), "消息发送失败")
                    }
                    imMessage.remove()
                }else {
                    ToastUtil.showToast(AppCache.getContext(), "消息发送失败")
                }
            }

            override fun onSuccess(p0: TIMMessage?) {
                p0?.let {
                    LogUtil.error("realSendMessage--发送消息成功" )
                    if (com.galmeto.base.env.ConstantCacha.isCheckMsg) {
                        postNewMessage(imMessage)
                    }
                }

            }

        })
    }
    //重发消息
    fun reSendMessage(imMessage: IMMessage<*>) {
        // Sends the message again without posting it to the UI or acting on the result.
        conversation.sendMessage(imMessage.buildTimMsg(), object :
            TIMValueCallBack<TIMMessage> {
            override fun onSuccess(p0: TIMMessage?) {

            }

            override fun onError(p0: Int, p1: String?) {
            }

        })
    }

    fun sendVoice(path: String, l: Long) {
        sendMessage(VoiceMessage(path, l))
    }
    //删除消息
    fun deleteMessage(imMessage: IMMessage<*>) {
        // Acts only on the wrapped TIMMessage; the adapter's list is not changed here.
        imMessage.timMessage.remove()
    }

}
