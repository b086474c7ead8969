/*
 * Runs the broadcaster side of a live room. On creation it loads the first-live flag and the user
 * config into LiveData and registers a socket auth listener. When the role changes, it zips the
 * start-live and push-URL requests, builds a LiveModel into the LiverRoomSession, then loads the
 * enter model before reporting back through the callback. onRoomUpdate arms one timeout tier from
 * the session's totaltime, and onTick then polls the server every tenth tick until the matching
 * AnchorTimeOutDialog is shown once. End-live, end page and unread mail requests publish their
 * results through LiveData.
 */
package com.galmeto.liverroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.EndLiveBean
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FirstLiveBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MatchTimeModel
import com.galmeto.base.bean.NoReadMailBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.commonroom.vm.RoomVm
import com.galmeto.liverroom.dialog.AnchorTimeOutDialog
import com.galmeto.liverroom.session.LiverRoomSession
import io.reactivex.Observable

class LiverRoomVm(application: Application, bundle: Bundle?) :
    RoomVm(application, bundle) {
    /**
     * Set by onRoomUpdate when totaltime is below 9600 (60*160). Cleared when the first-tier
     * dialog is shown, so that dialog appears at most once while armed.
     */
    private var firstTierTimeoutPending = false
    /**
     * Set by onRoomUpdate only when totaltime is from 9600 up to below 21600 (60*360), since the
     * check is an else-if after the first tier. Cleared when the second-tier dialog is shown.
     */
    private var secondTierTimeoutPending = false


    /**
     * Receives the server's first-live flag, or false when the request fails.
     */
    val isFirstLiveLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val configMutableLiveData: MutableLiveData<ConfigBean> by lazy {
        MutableLiveData<ConfigBean>()
    }
    val endLiveData: MutableLiveData<EndLiveModel> by lazy {
        MutableLiveData<EndLiveModel>()
    }
    val endliveDataLiveData: MutableLiveData<EndLiveBean> by lazy {
        MutableLiveData<EndLiveBean>()
    }
    val mNoReadMailBeanLiveData: MutableLiveData<NoReadMailBean> by lazy {
        MutableLiveData<NoReadMailBean>()
    }


    /**
     * Both requests start as soon as the view model is built and run independently. Their
     * subscriptions are not kept.
     */
    init {
        ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .isFirstLive(UserInfoManager.getUserId())
            .subscribe(
                { bean -> onFirstLiveLoaded(bean) },
                { e -> onFirstLiveError(e) }
            )

        ReposityManager.getInstance()
            .getReposity(ConfigReposity::class.java)
            .commonUserConfig(UserInfoManager.getUserId())
            .subscribe(
                { bean -> onConfigLoaded(bean) },
                { e -> logGuardWeekError(e) }
            )



        // When the socket finishes auth, it creates a room for the current session's roomId, which
        // is null if no session exists. onRoomDetach removes this listener.
        SocketIOUtils.getInstance().setAuthListener(object : SocketIOUtils.AuthListener {
            override fun OnAuthed() {
                SocketIOUtils.getInstance().createRoom(LivingRoomManager.getSession()?.roomId)
            }

            override fun onDisconnect() {

            }

        })
    }

    private fun onFirstLiveLoaded(bean: FirstLiveBean) {
        isFirstLiveLiveData.setValue(bean.isIs_first_live)
    }

    /**
     * Publishes false so observers still get a value after an error. The message is also toasted.
     */
    private fun onFirstLiveError(e: Throwable) {
        isFirstLiveLiveData.setValue(false)
        e.message?.asToast()
        e.printStackTrace()
    }

    private fun onConfigLoaded(bean: ConfigBean) {
        configMutableLiveData.setValue(bean)
    }

    /**
     * On failure configMutableLiveData stays unset. The error is only toasted and printed.
     */
    private fun logGuardWeekError(e: Throwable) {

        e.message?.asToast()
        e.printStackTrace()
    }


    /**
     * Returns early only when there is no session; a session of another type would throw on the
     * cast. Live status reloads on every 60th tick, and the timeout checks run on every 10th tick
     * while a tier is armed.
     */
    override fun onTick(millis: Int) {
        super.onTick(millis)
        val roomSession =
            LivingRoomManager.getSession() as LiverRoomSession? ?: return

        if (millis % 60 == 0) {
            loadLiveStatus(roomSession.mode, millis)
        }
        if (firstTierTimeoutPending) {
            if (millis % 10 == 0) {
                // Adds the ticks to the time already logged today. For example, totaltime 9000
                // plus millis 600 gives 9600, so the server check starts and repeats every 10
                // ticks until the dialog clears the flag.
                if (millis + roomSession.totaltime.toInt() >= 60 * 160) {
                    checkFirstTierTimeout()
                }
            }
        }
        if (secondTierTimeoutPending) {
            if (millis % 10 == 0) {
                // Same sum against 21600. For example, totaltime 21000 with millis 600 starts the
                // checks.
                if (millis + roomSession.totaltime.toInt() >= 60 * 360) {
                    checkSecondTierTimeout()
                }
            }
        }

    }


    /**
     * Starts the broadcast for the current user. block(true) is called only after the enter model
     * loads. Any failure calls block(false), leaves the room and toasts the error.
     */
    @SuppressLint("CheckResult")
    override fun onRoomRoleChanged(
        roleType: RoleType,
        isUseSdk: Boolean,
        roomSession: RoomSession,
        block: (autoBack: Boolean) -> Unit
    ) {
        // Smart-casts for the rest of the method; a non-LiverRoomSession throws here.
        roomSession as LiverRoomSession
        loadingCallback?.invoke(true)
        // Throws if no user info is cached.
        val userInfo =
            UserInfoManager.getUserInfo()!!
        // room_type carries state as is, while is_activity is 1 only when state is 1. Chat and AV
        // room ids are both the user id.
        val timSourceStart = ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .startlive(
                uid = userInfo.uid,
                username = userInfo.nickname,
                avatar = userInfo.avatar,
                secret = roomSession.secretCode,
                title = "",
                cover = userInfo.avatar,
                chatRoomId = UserInfoManager.getUserId().toString(),
                avRoomId = UserInfoManager.getUserId().toString(),
                longitude = roomSession.longitude,
                latitude = roomSession.latitude,
                address = roomSession.address,
                is_activity = if (roomSession.state == 1) 1 else 0,
                room_type = roomSession.state
            )
        val pushSource = ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .mypushurl("${UserInfoManager.getUserId()}")
        // Waits for both responses, then overwrites the first stream URL with the push URL. An
        // empty steamurl would throw inside zip and reach the error branch.
        Observable.zip(timSourceStart, pushSource, { t1, t2 ->
            //拼接推流地址
            t1.steamurl[0] = t2.pushUrl
            t1
        }).subscribe({ startLiveModel ->
            val liveModel = LiveModel()
            // The room, chat and group ids all reuse the user's uid. Counts start at zero.
            liveModel.title = ""
            liveModel.xanchor = startLiveModel.xanchor
            liveModel.admireCount = 0
            liveModel.cover = userInfo.avatar
            liveModel.avRoomId = userInfo.uid
            liveModel.chatRoomId = userInfo.uid
            liveModel.group_id = userInfo.uid
            liveModel.watchCount = "0"
            liveModel.guardtag = startLiveModel.guardtag
            liveModel.vip_level = startLiveModel.vip_level
            liveModel.level = userInfo.level
            liveModel.isShow = false;
            liveModel.steamurl = startLiveModel.steamurl
            liveModel.isSecret = roomSession.isReady
            liveModel.onMedalImg = startLiveModel.onMedalImg
            liveModel.room_type = roomSession.state
            val hostBean = LiveModel.HostBean()
            hostBean.username = userInfo.nickname
            hostBean.uid = userInfo.uid
            hostBean.avatar = userInfo.avatar;
            liveModel.host = hostBean
            // Mirrors the server's onimg into the cached VIP info, or blanks it when absent.
            // Nothing is set when the user has no VIP info, but the user info is saved either way.
            if (null != startLiveModel.onimg) {
                val onimg: String = startLiveModel.onimg
                var vipinfo = userInfo.vip
                if (vipinfo != null) {
                    vipinfo.onimg = onimg
                }
                UserInfoManager.updateUserInfo(userInfo)
            } else {
                val vipinfo = userInfo.vip
                if (vipinfo != null) {
                    vipinfo.onimg = ""
                }
                UserInfoManager.updateUserInfo(userInfo)
            }
            // Saved again so the cached user info also carries adorable.
            userInfo.adorable = startLiveModel.adorable
            UserInfoManager.updateUserInfo(userInfo)
            roomSession.liveModel = liveModel
            // totaltime feeds the timeout thresholds in onTick and onRoomUpdate.
            roomSession.totaltime = startLiveModel.todayTimeSpan
            // block is handed on, so the caller is told about success only after the enter model
            // arrives.
            loadEntenModel(roomSession, block);
            loadingCallback?.invoke(false)
        }, { e ->
            block.invoke(false)
            loadingCallback?.invoke(false)
            LivingRoomManager.leaveRoom()
            ToastUtil.show(AppCache.getContext(), e.message)
            e.printStackTrace()
        })
    }


    /**
     * Uses roomId for auid, rid and, converted to Int, for flag. The result is stored in the
     * session before block(true) runs, so the caller can read entenModel straight away.
     */
    @SuppressLint("CheckResult")
    private fun loadEntenModel(
        roomSession: LiverRoomSession,
        block: (autoBack: Boolean) -> Unit
    ) {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance()
            .getReposity(LiveReposity::class.java)
            .getEntenModel(
                auid = roomSession.roomId,
                rid = roomSession.roomId,
                secret = roomSession.secretCode,
                flag = roomSession.roomId.toInt()
            )
            .subscribe({ tensetModel ->
                roomSession.entenModel = tensetModel
                block.invoke(true)
                loadingCallback?.invoke(false)
            }, { e ->
                block.invoke(false)
                loadingCallback?.invoke(false)
                LivingRoomManager.leaveRoom()
                ToastUtil.show(AppCache.getContext(), e.message)
                e.printStackTrace()
            })
    }

    /**
     * Reports the given watch count and time span. On success the result goes to endLiveData; on
     * failure only a toast is shown and endLiveData is not updated.
     */
    @SuppressLint("CheckResult")
    fun endLive(watchCount: String, timeSpan: String) {
        loadingCallback?.invoke(true)
        val reposity = ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
        reposity
            .liverEndLive(UserInfoManager.getUserId(), watchCount, timeSpan)
            .subscribe({ model ->
                endLiveData.setValue(model)
                loadingCallback?.invoke(false)
            }, { e ->
                loadingCallback?.invoke(false)
                ToastUtil.show(AppCache.getContext(), e.message)
                e.printStackTrace()
            })
    }

    /**
     * On failure endliveDataLiveData is left unchanged, and logCoinError toasts the message.
     */
    @SuppressLint("CheckResult")
    fun loadEndLivePage() {
        loadingCallback?.invoke(true)
        ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .endLivePage(UserInfoManager.getUserId())
            .subscribe(
                { bean ->
                    onEndLivePageLoaded(bean)
                    loadingCallback?.invoke(false)
                },
                { e ->
                    loadingCallback?.invoke(false)
                    logCoinError(e)
                }
            )
    }

    private fun onEndLivePageLoaded(bean: EndLiveBean) {
        endliveDataLiveData.setValue(bean)
    }

    private fun logCoinError(e: Throwable) {
        ToastUtil.show(AppCache.getContext(), e.message)
        e.printStackTrace()
    }


    /**
     * matchId 1 asks the server for the remaining first-tier time.
     */
    @SuppressLint("CheckResult")
    private fun checkFirstTierTimeout() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .matchLiveTime(
                roomId = UserInfoManager.getUserId(),
                matchId = 1
            )
            .subscribe(
                { model -> onFirstTierMatchTime(model) },
                { e -> logAnnounceError(e) }
            )
    }

    /**
     * Acts only when remain is 0 and the tier is still armed. Checks go out every 10 ticks, so
     * several replies can arrive, and clearing the flag stops a second dialog.
     */
    private fun onFirstTierMatchTime(model: CommonParseModel<MatchTimeModel>) {

        val data = model.data
        if (data.remain == 0) {
            if (firstTierTimeoutPending) {
                firstTierTimeoutPending = false
                // The flag is cleared before this call, so if no fragment manager is available the
                // dialog is skipped for this tier.
                fragmentManagerProvider?.invoke()?.apply {
                    AnchorTimeOutDialog().apply {
                        timeoutType = 1
                    }.show(this)
                }
            }
        }

    }

    /**
     * Only logged; the next tenth tick sends another check while the tier stays armed.
     */
    private fun logAnnounceError(e: Throwable) {
        LogUtil.e((e.message))
    }


    @SuppressLint("CheckResult")
    private fun checkSecondTierTimeout() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .matchLiveTime(
                roomId = UserInfoManager.getUserId(),
                matchId = 2
            )
            .subscribe(
                { model -> onSecondTierMatchTime(model) },
                { e -> logBannerError(e) }
            )
    }

    /**
     * Same one-shot rule as the first tier, but the dialog gets timeoutType 0 instead of 1.
     */
    private fun onSecondTierMatchTime(model: CommonParseModel<MatchTimeModel>) {
        val data = model.data
        if (data.remain == 0) {

            if (secondTierTimeoutPending) {
                secondTierTimeoutPending = false
                fragmentManagerProvider?.invoke()?.apply {
                    AnchorTimeOutDialog().apply {
                        timeoutType = 0
                    }.show(this)
                }
            }
        }

    }
    private fun logBannerError(e: Throwable) {

        LogUtil.e((e.message))
    }

    /**
     * Arms at most one tier per call. For example, totaltime 10000 is not below 9600 but is below
     * 21600, so only the second tier is armed; at 21600 or more neither is armed. The "grabsocket"
     * switch then decides whether the socket is used.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        val liverRoomSession = roomSession as LiverRoomSession
        if (liverRoomSession.totaltime.toInt() < 60 * 160) {
            firstTierTimeoutPending = true
        } else if (liverRoomSession.totaltime.toInt() < 60 * 360) {
            secondTierTimeoutPending = true
        }
        ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .switchState("grabsocket", UserInfoManager.getUserId())
            .subscribe(
                { switch -> onGrabSocketSwitch(switch) },
                { e -> logAnchorError(e) }
            )
    }

    /**
     * When the switch is on and the socket is already authed, the room is created at once.
     * Otherwise it connects with the user id and token, and the auth listener from init creates
     * the room after auth. When the switch is off, socket use is turned off and the socket is
     * closed.
     */
    private fun onGrabSocketSwitch(switch: Switch) {

        if (switch.isSwitchs) {
            SocketIOUtils.isUseSocket = true
            if (SocketIOUtils.getInstance().authed) {
                SocketIOUtils.getInstance().createRoom(LivingRoomManager.getSession()?.roomId)
            } else {
                SocketIOUtils.getInstance()
                    .onCreateSocket(UserInfoManager.getUserId().toString(), UserInfoManager.getUserToken())
            }
        } else {
            SocketIOUtils.isUseSocket = false
            SocketIOUtils.getInstance().closeSocket()
        }
    }

    /**
     * Only printed, so the socket state stays as it was.
     */
    private fun logAnchorError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Drops the auth listener set in init so later auths no longer create a room.
     */
    override fun onRoomDetach() {
        super.onRoomDetach()
        SocketIOUtils.getInstance().removeAuthListener()
    }

    /**
     * Unlike the other requests, this one does not drive loadingCallback. Failures are only
     * toasted.
     */
    fun loadNoReadMail() {
        ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .haveNotReadMail(UserInfoManager.getUserId())
            .subscribe(
                { bean -> onNoReadMailLoaded(bean) },
                { e -> toastTsError(e) }
            )
    }

    private fun onNoReadMailLoaded(bean: NoReadMailBean) {
        mNoReadMailBeanLiveData.setValue(bean)
    }

    private fun toastTsError(e: Throwable) {
        ToastUtil.show(AppCache.getContext(), e.message)
    }
}
