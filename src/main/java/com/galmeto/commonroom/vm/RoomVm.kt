/*
 * Base view model for a live room that feeds room data to the UI through LiveData fields. Each
 * instance registers with RoomTimer when it is built and unregisters in onCleared. On each tick,
 * onTick checks heap use, then, while a session exists, refreshes T-coin and daily-coin data every
 * 10 ticks and guard state every 60. onRoomUpdate sets the shared roomState and loads all room
 * data at once, and onRoomDetach resets it and shuts the socket down. Results arrive through
 * two-callback subscribe calls that either set a LiveData value or log or show the error.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.module_fangroup.getRepo
import com.fenrinor.absroom.func.RoomTimer
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.AnchorInfo
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.CoinProcessBean
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.base.helper.im.imnew.im.LocalFirstSystemMsg
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.commonroom.session.LiveRoomSession
import com.umeng.analytics.MobclickAgent

abstract class RoomVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle),
    RoomTimer.TimeCountListener {


    companion object {
        /**
         * Lives in the companion object, so this value is shared by every RoomVm instance.
         * 1 while the user is in a room (from its update until it is left), else 0.
         */
        var roomState: Int = 0

        /** Whether the room shows the xuanxiu entry (the room's extra info, is_show_xx). */
        var showXx: Int = 0

        fun updateShowXx(isShowXx: Int) {
            showXx = isShowXx
        }
    }

    /**
     * Each LiveData is created lazily on first access, so an observer and a loader touching it
     * first both get the same instance.
     */
    val guardWeekLiverData by lazy {
        MutableLiveData<GuardWeek>()
    }
    val coinBeanLiveData by lazy {
        MutableLiveData<CommonParseModel<CoinProcessBean>>()
    }

    val livingStateLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val bannerListLiveData by lazy {
        MutableLiveData<List<BannerModel>>()
    }

    val onLiverFollowLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    /** 美肌相关 */
    val beautyLiveData by lazy {
        MutableLiveData<AnchorInfo>()
    }

    val tsBeanLiveData by lazy {
        MutableLiveData<HttpTsBean>()
    }
    val openGiftLivedata by lazy {
        MutableLiveData<Boolean>()
    }

    override fun onTick(tick: Int) {
        val javaMax: Long = Runtime.getRuntime().maxMemory()
        val javaTotal: Long = Runtime.getRuntime().totalMemory()
        val javaFree: Long = Runtime.getRuntime().freeMemory()
        val javaUsed: Long = javaTotal - javaFree
        // Measures used heap against the currently allocated total, not against maxMemory. For
        // example, total 100 MB with 15 MB free gives 85, which is above 80 and requests a GC.
        val proportion: Float = javaUsed.toFloat() / javaTotal * 100

        Log.d(
            "javaTotalmax",
            "proportion $proportion   javaTotal $javaTotal  javaMax $javaMax  javaUsed $javaUsed  javafreeMemory ${Runtime.getRuntime().freeMemory()}"
        )
        if (proportion > 80) {
            System.gc()
        }
        // The memory check runs on every tick, but the loads below need a current session. Without
        // one, the method returns here.
        val currentRoom = LivingRoomManager.getSession() ?: return
        // Tick 60 matches both checks, so it triggers all three loads; ticks 10 through 50 only
        // refresh T-coin and daily-coin data.
        if (tick % 10 == 0) {
            loadTsData()
            loadDailyCoin(currentRoom.roomId)
        }

        if (tick % 60 == 0) {
            loadGuardWeek(currentRoom.roomId)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadGuardWeek(liverId: String) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getGuardState(liverId)
            .subscribe({
                guardWeekLiverData.setValue(it)
            }, {
                LogUtil.e(it.message)
            })
    }

    @SuppressLint("CheckResult")
    open fun loadDailyCoin(liverId: String) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getDailyCoin(liverId)
            .subscribe({
                coinBeanLiveData.setValue(it)
            }, {
                LogUtil.e(it.message)
            })
    }

    fun loadLiveStatus(connectType: Int, connecttId: Int) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).checkLiveStatus(connectType, connecttId)
            .subscribe({
                // The field is set to true when the response's living value is 0, and to false for
                // any other value.
                livingStateLiveData.setValue(it.living == 0)
            }, {
                LogUtil.e(it.message)
            })
    }

    @SuppressLint("CheckResult")
    open fun loadAnnounce(uid: String) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getAnnounce(uid)
            .subscribe({
                // Each returned announcement is wrapped as a LocalFirstSystemMsg and handed to
                // every registered IM listener. So N announcements and M listeners give N×M onMsg
                // calls.
                it.forEach {
                    ImMsgDispatcher.msgListeners.forEach { listener ->
                        listener.onMsg(LocalFirstSystemMsg(it))
                    }
                }
            }, {
                LogUtil.e(it.message)
            })
    }

    @SuppressLint("CheckResult")
    open fun loadBanner(liverId: String) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getBanner(UserInfoManager.getUserId(), liverId, "room", "1")
            .subscribe({
                bannerListLiveData.setValue(it)
            }, {
                LogUtil.e(it.message)
            })
    }

    open fun loadAnchorInfo() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java).getAnchorInfo(UserInfoManager.getUserId())
            .subscribe({
                beautyLiveData.setValue(it)
            }, {
                LogUtil.e(it.message)
            })
    }

    open fun loadTsData() {
        // Unlike the other loaders, a failure here shows its message as a toast instead of only
        // logging it.
        getRepo(UserReposity::class.java).getTSData().subscribe({
            tsBeanLiveData.setValue(it)
        }, {
            ToastUtil.show(AppCache.getApplication(), it.message)
        });//获取T币
    }

    /**
     * Every instance registers itself here, so RoomTimer drives onTick for it.
     */
    init {
        // The timer holds this instance from now on, which is why onCleared must remove it.
        RoomTimer.listeners.add(this)
    }

    override fun onCleared() {
        RoomTimer.listeners.remove(this)
        super.onCleared()
    }

    /**
     * Loads everything immediately on entering a room instead of waiting for tick 10 or 60. It
     * also sets roomState for all instances.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        roomState = 1
        loadTsData()
        loadDailyCoin(roomSession.roomId)
        loadGuardWeek(roomSession.roomId)
        loadAnnounce(roomSession.roomId)
        loadBanner(roomSession.roomId)
    }


    /**
     * The optional callback gets the requested follow state on success and the error on failure.
     */
    fun followUser(
        isFollow: Boolean,
        followUid: String,
        back: LifeCircleCallBack<Boolean>? = null
    ) {
        LivingRoomManager.getSession()?.let {
            // The analytics event fires only when the followed uid equals the current session's
            // title.
            if (followUid == it.title) {
                MobclickAgent.onEvent(requireApplication(), "interact_anchor")
            }
        }
        ReposityManager.getInstance().getReposity(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(),
            if (isFollow) "follow" else "cancel",
            followUid,
            ""
        ).subscribe({
            // The medal dialog needs both a fragment manager from the provider and a current
            // activity; if either is missing, it is skipped. Its label depends on whether this
            // user owns the room.
            if (it.isYaMedals()) {
                val manager = fragmentManagerProvider?.invoke()
                manager?.let {
                    CommonTipDialogHelper.showYaMedalsDialog(
                        ActivityManager.get().currentActivity() ?: return@let,
                        it,
                        if (LivingRoomManager.getRole() == RoleType.type_room_owner) "有爱" else "花心"
                    )
                }
            }
            // Only a follow of the uid matching the session title is broadcast to the group and
            // written back to the session's model and onLiverFollowLiveData. Any other uid only
            // reaches the callback.
            if (followUid == LivingRoomManager.getSession()?.title) {
                ImSender.sendGroupCustomMessage(
                    LivingRoomManager.getSession()?.sessionId ?: "", FollowMsg().apply {
                        addCommonParams(LivingRoomManager.getSession()?.title ?: "")
                    }, true
                )
                (LivingRoomManager.getSession() as LiveRoomSession?)?.entenModel?.apply {
                    isFollowed = isFollow
                }
                onLiverFollowLiveData.setValue(isFollow)
            }
            back?.onSuccess(isFollow)
        }, {
            // Failures reach the callback first, then show as a toast when they have a message.
            back?.onError(it)
            it?.message?.asToast()
            it.printStackTrace()
        })
    }

    override fun onRoomDetach() {
        super.onRoomDetach()
        // Resets the shared flag, closes the socket and clears its refresh and auth listeners, so
        // no socket callbacks reach this room after it is detached.
        roomState = 0
        SocketIOUtils.getInstance().closeSocket()
        SocketIOUtils.getInstance().setRefreshMemberListener(null)
        SocketIOUtils.getInstance().setAuthListener(null)
    }

    fun triggerOpenGift() {
        openGiftLivedata.setValue(true)
    }
}
