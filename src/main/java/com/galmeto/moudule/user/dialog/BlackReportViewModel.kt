/*
 * A ViewModel for a user dialog that sends report, blacklist, guild-removal, unmute and
 * mute-status requests through repositories and hands results to the UI through LiveData and
 * toasts. Each public method subscribes to one repository call and routes its result to a private
 * success/error handler pair. Only the report and blacklist calls are wrapped with
 * withShowLoading. Report and blacklist success both post to dissMissLiveData; guild removal also
 * sends a group IM notice and, after the SDK confirms it, posts an EventBus event.
 */
package com.galmeto.moudule.user.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.greenrobot.eventbus.EventBus

/**
 * 拉黑，举报
 */
class BlackReportViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Posted on both report and blacklist success, so an observer cannot tell which action
     * finished.
     */
    val dissMissLiveData by lazy { MutableLiveData<Unit>() }//关闭
    val levelGroupLiveData by lazy { MutableLiveData<Unit>() }//离开公会
    /**
     * Receives the raw unforbiddenTalk response unchanged, hence the Any type.
     */
    val unforbiddenLiveData by lazy { MutableLiveData<Any>() }//解禁
    val bannedTalkData by lazy { MutableLiveData<BannedTalkBean>() }//品用户是否禁言

    /**
     * 举报用户
     */
    @SuppressLint("CheckResult")
    fun reportUser(reason: String, targetId: Int) {
        // The current user is the reporter and targetId the reported user.
        getRepo(UserReposity::class.java).reportUser(UserInfoManager.getUserId(), targetId, reason)
            .withShowLoading(this)
            .subscribe(
                this::onReportSuccess
            ) { this.onReportError(it) }
    }

    private fun onReportSuccess(o: Any?) {
        dissMissLiveData.value = Unit
        "举报成功".asToast(getApplication())
    }

    private fun onReportError(throwable: Throwable) {
        throwable.message?.asToast(getApplication())
        throwable.printStackTrace()
    }

    /**
     * 判断键用户是否被禁言
     */
    @SuppressLint("CheckResult")
    fun checkMemberForbidden(memberId: String) {
        // Unlike report and blacklist, no loading wrapper is applied here.
        getRepo(GuildReposity::class.java).checkIsForbidden(memberId)
            .subscribe(
                this::onForbiddenChecked
            ) { this.onForbiddenCheckError(it) }
    }

    private fun onForbiddenChecked(bannedTalkBean: BannedTalkBean) {
        bannedTalkData.value = bannedTalkBean
    }

    /**
     * On failure bannedTalkData keeps whatever value it held before; nothing is logged.
     */
    private fun onForbiddenCheckError(throwable: Throwable) {
        throwable.message?.asToast(getApplication())
    }

    @SuppressLint("CheckResult")
    fun addToBlackList(userId: Int) {
        // The literal "add" is passed as the operation argument of optionBlackList.
        getRepo(UserReposity::class.java).optionBlackList(
            UserInfoManager.getUserId(),
            userId,
            "add"
        ).withShowLoading(this)
            .subscribe(
                this::onBlackListAdded
            ) { this.onBlackListAddError(it) }
    }

    private fun onBlackListAdded(o: Any?) {
        dissMissLiveData.value = Unit
        "拉黑成功".asToast(getApplication())
    }

    private fun onBlackListAddError(throwable: Throwable) {
        // An error whose message equals this exact code is treated as an already-blacklisted user
        // and gets a friendly toast instead of the raw message and stack trace.
        if (throwable.message == "Err_SNS_BlackListAdd_Already_Exist") {
            "该用户已被拉黑".asToast(getApplication())
        } else {
            throwable.message?.asToast(getApplication())
            throwable.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun leaveOrganize(leaveUid: String, name: String) {
        // Requires cached user info: the !! throws if getUserInfo() returns null, before any
        // request is made.
        getRepo(GuildReposity::class.java).leaveOrganizeMember(
            UserInfoManager.getUserInfo()!!.uid,
            leaveUid,
            "organize"
        ).subscribe(
            { onLeaveOrganizeSuccess(leaveUid, name, it) }
        ) { onLeaveOrganizeError(it) }
    }

    /**
     * sendLeaveMessage only starts an asynchronous send, so the LiveData update and toast run
     * before the IM result arrives.
     */
    private fun onLeaveOrganizeSuccess(leaveId: String, leaveName: String, o: Any) {
        sendLeaveMessage(leaveId, leaveName)
        levelGroupLiveData.value = Unit
        "已请离工会".asToast(getApplication())
    }

    private fun onLeaveOrganizeError(throwable: Throwable) {
        throwable.message?.asToast(getApplication())
    }

    @SuppressLint("CheckResult")
    fun unforbidTalk(bannedId: String) {
        getRepo(GuildReposity::class.java).unforbiddenTalk(UserInfoManager.getUserId(), bannedId)
            .subscribe(
                this::onUnforbidSuccess
            ) { this.onUnforbidError(it) }
    }

    private fun onUnforbidSuccess(o: Any?) {
        unforbiddenLiveData.value = o
        "解禁成功".asToast(getApplication())
    }

    private fun onUnforbidError(throwable: Throwable) {
        throwable.message?.asToast(getApplication())
    }

    /**
     * 发送删除群成员消息
     */
    private fun sendLeaveMessage(
        uid: String,
        leaveName: String
    ) {
        // Both the conversation and the message use GuildInfoManager.getGroupId(), so the notice
        // goes to the current guild group regardless of leaveUid.
        val conversation: TIMConversation =
            TIMManager.getInstance().getConversation(TIMConversationType.Group, GuildInfoManager.getGroupId())
        val message = GuildLeaveMessage(uid, leaveName, GuildInfoManager.getGroupId())
        conversation.sendMessage(message.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            // A failed send is ignored: no retry, no toast and no EventBus event.
            override fun onError(i: Int, s: String) {}
            override fun onSuccess(timMessage: TIMMessage) {
                // Fires only from the SDK success callback, carrying the same GuildLeaveMessage
                // instance cast to IMMessage.
                EventBus.getDefault().post(EventMessageSend(message as IMMessage<*>))
            }
        })
    }
}
