/*
 * Backs a user profile panel in a live room. Most methods show a loading state through
 * loadingCallback, send one repository request from ReposityManager, and hide the loading state in
 * both outcomes. Each result either goes into one of the lazily created LiveData fields or is
 * shown as a toast. The methods share no state beyond those fields, so they can be called in any
 * order. Following someone also updates the current room session and notifies the room UI when the
 * followed uid equals the session title.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.room.MkFriendsRoomReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.umeng.analytics.MobclickAgent

class PersonalInfoVm(application: Application, arguments: Bundle?) :
    BaseViewModel(application, arguments) {
    /**
     * Set only by requestRoomUserInfo on success. A failed request leaves the previous value in
     * place.
     */
    val uinfoModelLiveData: MutableLiveData<UinfoModel> by lazy {
        MutableLiveData<UinfoModel>()
    }
    val followResponseMutableLiveData: MutableLiveData<FollowResponse> by lazy {
        MutableLiveData<FollowResponse>()
    }
    /**
     * Receives the guild invite result, or null when the request fails, so observers must treat
     * null as failure.
     */
    val inviteModelMutableLiveData: MutableLiveData<InviteModel> by lazy {
        MutableLiveData<InviteModel>()
    }
    /**
     * Receives the type argument that setNoSpeaking was called with, so the observer knows which
     * mute action succeeded.
     */
    val noSpeakTypeLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val noLoginLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * Holds whatever object addNoWords gets back from the server, unchanged.
     */
    val noSpeakInRoomLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }
    /**
     * Carries the isRemove flag given to manageGroup. The flag is never sent to the server.
     */
    val removeUserLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Shared by both invite methods. An empty string means success, and an error message means
     * failure.
     */
    val sendInviteLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * @Description:请求房间内用户的信息
     */
    @SuppressLint("CheckResult")
    fun requestRoomUserInfo(roomId: String?, targetUid: String?) {
        // The loading state is cleared in both subscribe branches, so every started request closes
        // it again.
        loadingCallback?.invoke(true)
        // roomId and targetUid are unwrapped with !!, so callers must pass non-null values. Errors
        // are only printed, and observers get no signal.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).getRoomUserInfo(roomId!!, UserInfoManager.userId, targetUid!!)
            .subscribe({
                loadingCallback?.invoke(false)
                uinfoModelLiveData.setValue(it)
            }, {
                loadingCallback?.invoke(false)
                it.printStackTrace()
            })
    }

    /**
     * @Description:关注和取消关注
     */
    fun followUser(isFollow: Boolean, followUid: String,back: LifeCircleCallBack<Boolean>?=null) {
        val currentRoomSession = LivingRoomManager.getSession()
        // Following the user whose uid matches the session title also records an analytics event.
        if (followUid == currentRoomSession?.title) {
            MobclickAgent.onEvent(requireApplication(),"interact_anchor")
        }
        // The action string is "follow" or "cancel", chosen by isFollow.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).followUser(
            UserInfoManager.userId, if (isFollow) "follow" else "cancel", followUid, ""
        ).subscribe({
            // The medal dialog appears only if a fragment manager provider is set and a current
            // activity exists. Otherwise the run block returns early.
            if (it.isYaMedals) {
                fragmentManagerProvider?.invoke()?.run {
                    val topActivity =
                        ActivityManager.get().currentActivity() ?: return@run
                    // The dialog text depends on whether the local user is the room owner.
                    val text =
                        if (LivingRoomManager.getRole() == RoleType.type_room_owner) "有爱" else "花心"
                    CommonTipDialogHelper.showYaMedalsDialog(
                        topActivity,
                        this,
                        text
                    )
                }
            }

            // This block runs only when the followed uid is the session title. It broadcasts a
            // FollowMsg to the room group, stores the new state on the cached entenModel, and
            // tells roomCall.onFollowChanged so the room UI updates.
            if(followUid== LivingRoomManager.getSession()?.title){
                //如果是关注的房间主
                val sessionId = LivingRoomManager.getSession()?.sessionId ?:""
                val followMsg= FollowMsg().apply {
                    addCommonParams(LivingRoomManager.getSession()?.title?:"")
                }
                ImSender.sendGroupCustomMessage(sessionId, followMsg, true)
                (LivingRoomManager.getSession() as LiveRoomSession?)?.entenModel?.isFollowed =
                    isFollow
                CallManager.instance.uiCall.roomCall.onFollowChanged?.invoke(isFollow)
            }


            // The success callback fires for every follow, whether or not the room's title user
            // was the target.
            back?.onSuccess(isFollow)
        }, {
            // On failure the callback hears first, then the error message is toasted.
            back?.onError(it)
            it?.message?.asToast()
            it.printStackTrace()
        })
    }

    /**
     * @Description:邀请加入公会
     */
    @SuppressLint("CheckResult")
    fun inviteToOrganize(guildId: Int, invitedId: String) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(GuildReposity::class.java)
            .inviteOrganize(guildId, invitedId.toInt()).subscribe({
                loadingCallback?.invoke(false)
                inviteModelMutableLiveData.setValue(it)
            }, {
                loadingCallback?.invoke(false)
                // Posting null lets observers tell a failure apart from a late success.
                inviteModelMutableLiveData.setValue(null)
                it.printStackTrace()
            })
    }

    /**
     * @Description:禁言操作
     */
    @SuppressLint("CheckResult")
    fun setNoSpeaking(
        target_uid: String?, group: String?, nospeaking: String?, type: String, extra: String?
    ) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .setnospeaking(target_uid!!, group!!, nospeaking!!, type, extra!!).subscribe({
                loadingCallback?.invoke(false)
                noSpeakTypeLiveData.setValue(type)

            }, {
                loadingCallback?.invoke(false)
                // Failures only toast the message and leave noSpeakTypeLiveData unchanged.
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )

            })
    }

    /**
     * @Description:设置封号
     */
    @SuppressLint("CheckResult")
    fun setNoLogin(
        liveId: String?, target_uid: String?
    ) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .setnologin(target_uid!!, liveId!!).subscribe({
                loadingCallback?.invoke(false)
                // Observers get a fixed success text rather than a server response.
                noLoginLiveData.setValue("封号成功")

            }, {
                loadingCallback?.invoke(false)
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )


            })
    }

    /**
     * @Description:设置房间管理员
     */
    @SuppressLint("CheckResult")
    fun addGroupAdmin(type: Int, adminUid: String) {
        // An empty uid returns before any loading state or request.
        if (adminUid.isEmpty()) return
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .addGroupadmin("${UserInfoManager.userId}", adminUid, type, "add").subscribe({
                loadingCallback?.invoke(false)
                ToastUtil.show(
                    AppCache.getContext(),
                    "设置房间管理员成功"
                )
            }, {
                loadingCallback?.invoke(false)
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )

            })
    }

    /**
     * @Description:举报处理
     */
    @SuppressLint("CheckResult")
    fun reportUser(reportType: Int, ruid: String, content: String?) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .reportUser(reportType, ruid.toInt(), content!!, "true").subscribe({
                loadingCallback?.invoke(false)
                // The success toast text comes from the app's string resources.
                ToastUtil.show(AppCache.getContext(),getApplication<Application>().getString(R.string.dialog_report_success))
            }, {
                loadingCallback?.invoke(false)
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )

            })
    }

    /**
     * @Description:给某人加禁言词
     */
    @SuppressLint("CheckResult")
    fun addNoWords(liverId: String, showId: String) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getGroupManage(
                liverId, UserInfoManager.userInfo!!.uid, "nowords", "add", showId, "1"
            ).subscribe({
                loadingCallback?.invoke(false)
                noSpeakInRoomLiveData.setValue(it)

            }, {
                loadingCallback?.invoke(false)
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )

            })
    }

    /**
     * @Description:发送热聊邀请
     */
    @SuppressLint("CheckResult")
    fun sendInviteTalk(roomId: String?, targetUid: String?, content: String?) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .sendInviteTalk(roomId!!, UserInfoManager.userInfo!!.uid, targetUid!!, content!!)
            .subscribe({
                loadingCallback?.invoke(false)
                // The empty string is posted before the toast, which appears only when the server
                // returns a non-empty message.
                sendInviteLiveData.setValue("")
                if (!TextUtils.isEmpty(it.message)) {
                    ToastUtil.show(
                        AppCache.getContext(),
                        it.message
                    )
                }
            }, {
                loadingCallback?.invoke(false)
                // The failure message is posted and may itself be null.
                sendInviteLiveData.setValue(it.message)
            })
    }


    /**
     * @Description:发送互动邀请
     */
    fun sendJyInviteTalk(roomId: String?, targetUid: String?, content: String?) {
        loadingCallback?.invoke(true)
        // Same flow as sendInviteTalk, but it goes through MkFriendsRoomReposity and does not pass
        // the current user's uid.
        ReposityManager.getInstance().getReposity(MkFriendsRoomReposity::class.java)
            .sendJyInviteTalk(roomId!!,  targetUid!!, content!!)
            .subscribe({
                loadingCallback?.invoke(false)
                sendInviteLiveData.setValue("")
                if (!TextUtils.isEmpty(it.message)) {
                    ToastUtil.show(
                        AppCache.getContext(),
                        it.message
                    )
                }
            }, {
                loadingCallback?.invoke(false)
                sendInviteLiveData.setValue(it.message)
            })
    }

    /**
     * @Description:解除或封禁用户
     */
    @SuppressLint("CheckResult")
    fun manageGroup(
        manageId: String?, liverId: String?, targetuid: String?, typeInt: Int, optionsInt: Int,
        showId: String?, isRemove: Boolean
    ) {
        // Maps the numeric codes to request strings. For example, typeInt 1 gives "blacklist" and
        // any other value gives "nowords". optionsInt 1, 2 and 3 give "add", "del" and "get", and
        // anything else, such as 5, gives "search".
        val type = if (typeInt == 1) "blacklist" else "nowords"
        val options = when (optionsInt) {
            1 -> "add"
            2 -> "del"
            3 -> "get"
            else -> "search"
        }
        loadingCallback?.invoke(true)
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getGroupManage(liverId!!, targetuid!!, type, options, showId!!, manageId!!).subscribe({
                loadingCallback?.invoke(false)
                removeUserLiveData.setValue(isRemove)

            }, {
                loadingCallback?.invoke(false)
                // On failure only the toast appears, and removeUserLiveData keeps its old value.
                ToastUtil.show(
                    AppCache.getContext(),
                    it.message
                )


            })
    }
}
