/*
 * Holds the state of the group chat for the group whose id is peerId. Group details are loaded
 * from the IM SDK into convInfoLiveData during initData. Between onStart and onStop the model
 * listens to the dispatcher and the SDK. Messages for this group are added to the list through
 * postNewMessage, and ban and unban messages are also published to their own LiveData for the
 * activity. Chat information is fetched from the guild repository on request, and getMemberCount
 * reads from the loaded group info.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.GroupMsg
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.GroupImMsgLister
import com.quararen.im.parser.ImMsgListener
import com.galmeto.base.bean.ChatInforMationBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.base.service.guild.GuildReposity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageUpdateListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import java.util.Collections

class GroupChatViewModel(application: Application, arguments: Bundle?)
    : BaseMessageViewModel(application, arguments), GroupImMsgLister, ImMsgListener {
    val convInfoLiveData by lazy { MutableLiveData<TIMGroupDetailInfo>() }
    val chatInformaionLiveData by lazy { MutableLiveData<ChatInforMationBean>() }
    //禁言
    val bannedLiveData by lazy { MutableLiveData<BannedMessage>() }
    //禁言解除
    val unbannedLiveData by lazy { MutableLiveData<UnBannedMessage>() }
    /**
     * Kept in a field so that onStop removes the same listener instance that onStart added.
     */
    private val messageUpdateListener = TIMMessageUpdateListener { scanMessages(it) }


    override fun initData() {
        super.initData()
        loadGroupInfo()
    }

    override fun onStart() {
        super.onStart()
        var friends = listOf(peerId)
        // This registration must be undone in onStop, or the dispatcher lists keep a reference to
        // this model.
        ImMsgDispatcher.groupMsgListeners.add(this)
        ImMsgDispatcher.msgListeners.add(this)

        TIMManager.getInstance().addMessageUpdateListener(messageUpdateListener)
    }

    private fun scanMessages(timMessages: MutableList<TIMMessage>): Boolean {
        for (msg in timMessages) {
            if ( msg.conversation.type == TIMConversationType.C2C) {

            }
        }
        return false;
    }

    override fun onStop() {
        super.onStop()
        ImMsgDispatcher.groupMsgListeners.remove(this)
        ImMsgDispatcher.msgListeners.remove(this)
        TIMManager.getInstance().removeMessageUpdateListener(messageUpdateListener)
    }

    override fun onGroupMsg(msg: GroupMsg) {
        // Both conditions are needed: the group id must match this chat and the message must be an
        // IMMessage.
        if (TextUtils.equals(msg.groupId, peerId) && msg is IMMessage<*>) {
            if (msg is BannedMessage) {
                // Setting value directly is allowed by LiveData only on the main thread. The ban
                // is published before the message is posted to the list.
                bannedLiveData.value = msg
            }
            postNewMessage(msg)
        }
    }


    override fun onMsg(msg: IMsgBean) {
        if (msg is IMMessage<*>) {
            // The unban is added to the list first and then published, which lets the activity
            // re-enable input.
            if (msg.groupId == peerId) {
                postNewMessage(msg)

                if (msg is UnBannedMessage) {
                    unbannedLiveData.value = msg
                }
            }
        }
    }

    private fun loadGroupInfo() {
        TIMGroupManagerExt.getInstance()
            .getGroupInfo(Collections.singletonList(peerId), object : TIMValueCallBack<List<TIMGroupDetailInfoResult>>{
                override fun onSuccess(result: List<TIMGroupDetailInfoResult>?) {
                    result?.let {
                        convInfoLiveData.value = it[0]
                    }
                }

                override fun onError(p0: Int, p1: String?) {
                }

            });
    }

    fun loadChatInformation(charm: Int) {
        // The current user id is sent together with charm. A successful response is posted, and
        // the error handler does nothing.
        ReposityManager.getInstance().getReposity(GuildReposity::class.java).fansSendMessage(UserInfoManager.getUserId(), charm)
            .subscribe({
                setChatInformation(it)
            }, {
            })
    }

    private fun setChatInformation(data: ChatInforMationBean?) {
        // A null response leaves the previous chat information in place.
        if (data != null) {
            chatInformaionLiveData.value = data
        }
    }

    fun getMemberCount(): Int {
        // Returns 0 until loadGroupInfo has stored a result; otherwise memberNum is converted to
        // Int, so 25 gives 25.
        return if (convInfoLiveData.value != null) {
            convInfoLiveData.value!!.memberNum.toInt()
        } else 0
    }
}
