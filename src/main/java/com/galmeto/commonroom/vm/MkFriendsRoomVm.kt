/*
 * Keeps the seat state of a video chat room with a host seat, an admin (guest) seat and a user
 * (viewer) seat, and updates it from group IM actions and from the results of mic and disconnect
 * requests. Each handler registered in monitorImAction writes into the shared roomSeat object and
 * then calls onSeatUpdated on every registered MkfRoomMonitor, so views read seat state from
 * roomSeat and not from the messages. A server time offset, fetched at construction, is added to
 * the local clock when a user seat's expire time is turned into a countdown. The countdown's
 * remaining time goes to monitors through onTimeTick. Monitors are dropped when the room detaches
 * or the view model is cleared, and the countdown is cancelled on clear.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.fragment.app.DialogFragment
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.toTimeCount
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.MkfRoomDealMicErrorMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomGuestCameraMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomInviteMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomMicOutMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomMicStatusMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomPlayUrlMsg
import com.galmeto.base.helper.im.imnew.im.MkfRoomRenewMsg
import com.galmeto.base.service.room.MkFriendsRoomReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.commonroom.session.LiveRoomSession
import kotlinx.coroutines.Job

/**
 * 陌聊相关逻辑
 */
class MkFriendsRoomVm(application: Application, bundle: Bundle?) : AbsChannelVm(
    application,
    bundle
) {
    private var job: Job? = null

    /**
     * Monitors are called in the order they were added. A monitor added twice is called twice, and
     * removeMonitor drops only its first entry.
     */
    private val monitors = arrayListOf<MkfRoomMonitor>()


    /**
     * Handlers change these seats in place, except the host seat, which onRoomUpdate replaces with
     * a new object, so read hostSeat through roomSeat each time instead of keeping the old
     * reference.
     */
    val roomSeat: MkfRoomSeat = MkfRoomSeat()


    /**
     * This stays 0 until the server time request succeeds, so countdowns started before that use
     * the plain local clock.
     */
    protected var timeOffset: Long = 0// 服务器时间与本地时间的偏移值

    init {
        // The response message is treated as server time in milliseconds. With a server 10,000 ms
        // ahead of the device, the offset becomes 10000. Errors are only printed and leave the
        // offset at 0.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getSanguoTime().subscribe({
            this.timeOffset = (java.lang.Long.valueOf(it.message) - System.currentTimeMillis())
        }, {
            it.printStackTrace()

        })
    }

    /**
     * Seat callbacks receive the IM action code that caused the change, a fixed code, or an empty
     * string for local mic requests. onTimeTick has an empty default, so implementers only need to
     * handle seat changes.
     */
    interface MkfRoomMonitor {
        fun onSeatUpdated(action: String, seat: MkfSeat)
        fun onTimeTick(timeStr: String) {

        }
    }

    fun addMonitor(monitor: MkfRoomMonitor) {
        this.monitors.add(monitor)
    }

    fun removeMonitor(monitor: MkfRoomMonitor) {
        this.monitors.remove(monitor)
    }

    class MkfRoomSeat {// 房间的座位信息
        /**
         * The seats are vars, so a seat object can be swapped, and the guestSeat and viewerSeat
         * getters read whichever object is current at each call.
         */
        var userSeat = MkfSeat(MkfSeat.userSeatTypeValue)// 用户
        var hostSeat = MkfSeat(MkfSeat.hostSeatTypeValue)// 主持人
        var adminSeat = MkfSeat(MkfSeat.adminSeatTypeValue)// 管理员
        /** The guest (嘉宾) seat is the admin seat and the viewer seat the user seat, as the room views name them. */
        val guestSeat: MkfSeat get() = adminSeat
        val viewerSeat: MkfSeat get() = userSeat
    }

    /**
     * seatType holds one of the companion codes and is compared with the type field of play-url
     * and mic-out payloads. seatInfo is null while the seat has no occupant, as after a mic-out
     * action.
     */
    class MkfSeat(val seatType: String) {
        companion object {
            // 用户
            val userSeatTypeValue: String = "3"

            // 主持
            val hostSeatTypeValue: String = "1"

            // 管理员
            val adminSeatTypeValue: String = "2"
            val guestSeatType: String get() = adminSeatTypeValue
            val viewerSeatType: String get() = userSeatTypeValue
        }

        var seatInfo: ActivityPlayUrlBean? = null
        var selected: Boolean = false
        var micOpen: Boolean = true// 麦克风是否打开，默认是打开的
        var cameraOpen: Boolean = true//摄像头是否打开，默认是打开的
    }

    /**
     * The 60,000 ms length given here is never run as is, because startCountdown resets the length
     * before each start.
     */
    private val countdown = TimeCountUtil(1000 * 60)

    init {
        // 倒计时每次回调时把剩余时间通知给所有监听者
        countdown.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 125,000 ms left gives 125 whole seconds, which toTimeCount then
                // formats. The integer division drops the remainder, so 125,999 ms also shows 125.
                val timeStr = (millisUntilFinished / 1000).toInt().toTimeCount()
                monitors.forEach {
                    it.onTimeTick(timeStr)
                }
            }

            // Monitors get no separate signal when the countdown ends.
            override fun onFinish() {
            }
        })
    }

    /**
     * Resetting before starting makes a renewal or a new user replace any running countdown
     * instead of adding a second one. A zero or negative length, from an expire time already
     * passed, is passed through unchanged.
     */
    private fun startCountdown(millis: Long) {
        countdown.resetMillis(millis)
        countdown.start()
    }

    override fun monitorImAction() {
        groupActionListener.observe("5300") { msg: MkfRoomInviteMsg ->
            msg.actionParamBeen?.let {
                // Only invitation results for the room owned by the current user are shown, with
                // the uid compared as a string. Status values not listed are ignored.
                if (it.room_uid == UserInfoManager.getUserId().toString())
                    when (it.status) {
                        2 -> // 接受
                        {
                            ToastUtil.show(
                                AppCache.getContext(),
                                "${it.invite_user_info.nickname}已接受")
                        }
                        3 -> // 拒绝
                        {
                            ToastUtil.show(
                                AppCache.getContext(),
                                "${it.invite_user_info.nickname}已拒绝")
                        }
                        4 -> // 超时
                        {
                            ToastUtil.show(
                                AppCache.getContext(),
                                "${it.invite_user_info.nickname}超时拒绝")
                        }
                        5 -> // 申请上麦
                        {
                            LogUtil.log("申请上麦")
                        }
                        else -> {
                        }
                    }
            }
        }

        groupActionListener.observe("5301") { msg: MkfRoomPlayUrlMsg ->
            LogUtil.log("active_room-->收到推流成功消息 ")
            // A message without a list is dropped.
            val list = msg.actionParamBeen ?: return@observe

            list.forEach {
                if (it.type == MkfSeat.adminSeatTypeValue) {//  管理员
                    // A seat is refreshed only when its occupant's uid changes. Repeating the push
                    // for the same user neither notifies monitors nor restarts the countdown. On a
                    // change, the mic is reset to open and the camera follows camera_status.
                    if (roomSeat.adminSeat.seatInfo?.uid != it.uid) {
                        roomSeat.adminSeat.seatInfo = it
                        roomSeat.adminSeat.micOpen = true
                        roomSeat.adminSeat.cameraOpen = it.camera_status == "open"
                        monitors.forEach {
                            it.onSeatUpdated(msg.action,
                                roomSeat.adminSeat)
                        }
                    }
                }
                if (it.type == MkfSeat.userSeatTypeValue) {// 用户
                    if (roomSeat.userSeat.seatInfo?.uid != it.uid) {
                        roomSeat.userSeat.seatInfo = it
                        roomSeat.userSeat.micOpen = true
                        roomSeat.userSeat.cameraOpen = it.camera_status == "open"
                        monitors.forEach {
                            it.onSeatUpdated(msg.action,
                                roomSeat.userSeat)
                        }
                        // Only the user seat drives the countdown. Example: with an offset of
                        // 10,000 ms and a local clock of 4,870,000 ms, curenttime is 4,880 s. An
                        // expire_time of 5,000 s then leaves 120 s, so the countdown runs 120,000
                        // ms.
                        val curenttime = (System.currentTimeMillis() + timeOffset) / 1000// 单位为秒
                        val spaceTime =
                            (roomSeat.userSeat.seatInfo!!.expire_time - curenttime) * 1000  // 单位为毫秒
                        startCountdown(spaceTime)    // 单位为毫秒
                    }

                }
            }


        }

        groupActionListener.observe("5306") { msg: MkfRoomMicStatusMsg ->
            val data = msg.actionParamBeen
            // The target uid is matched against each seat's current occupant, and both checks
            // always run.
            if (data?.target_uid == roomSeat.adminSeat.seatInfo?.uid) {
                roomSeat.adminSeat.micOpen = data?.type == "open"
                monitors.forEach {
                    it.onSeatUpdated("5306", roomSeat.adminSeat)
                }
            }
            if (data?.target_uid == roomSeat.userSeat.seatInfo?.uid) {
                roomSeat.userSeat.micOpen = data?.type == "open"
                monitors.forEach {
                    it.onSeatUpdated("5306", roomSeat.userSeat)
                }
            }


        }


        groupActionListener.observe("5311") { msg: MkfRoomGuestCameraMsg ->
            val data = msg.actionParamBeen
            // Both cameraOpen and seatInfo.camera_status are written, so the flag and the bean
            // hold the same value. Any type other than "open" counts as closed.
            if (data?.target_uid == roomSeat.adminSeat.seatInfo?.uid) {
                roomSeat.adminSeat.cameraOpen = data?.type == "open"
                roomSeat.adminSeat.seatInfo?.camera_status = data?.type
                monitors.forEach {
                    it.onSeatUpdated("5311", roomSeat.adminSeat)
                }
            }
            if (data?.target_uid == roomSeat.userSeat.seatInfo?.uid) {
                roomSeat.userSeat.cameraOpen = data?.type == "open"
                roomSeat.userSeat.seatInfo?.camera_status = data?.type
                monitors.forEach {
                    it.onSeatUpdated("5311", roomSeat.userSeat)
                }
            }
        }

        groupActionListener.observe("5313") { msg: MkfRoomGuestCameraMsg ->
            val data = msg.actionParamBeen
            // This is handled exactly like the previous camera action, and monitors receive the
            // same action string for both.
            if (data?.target_uid == roomSeat.adminSeat.seatInfo?.uid) {
                roomSeat.adminSeat.cameraOpen = data?.type == "open"
                roomSeat.adminSeat.seatInfo?.camera_status = data?.type
                monitors.forEach {
                    it.onSeatUpdated("5311", roomSeat.adminSeat)
                }
            }
            if (data?.target_uid == roomSeat.userSeat.seatInfo?.uid) {
                roomSeat.userSeat.cameraOpen = data?.type == "open"
                roomSeat.userSeat.seatInfo?.camera_status = data?.type
                monitors.forEach {
                    it.onSeatUpdated("5311", roomSeat.userSeat)
                }
            }
        }
        groupActionListener.observe("5309") { msg: MkfRoomDealMicErrorMsg ->
            val data = msg.actionParamBeen
            val isMicOpen = data?.type == "close"
            var session: MkfSeat? = null
            // fail_identity picks the seat to touch, including the host seat, which the other IM
            // handlers never change. An unknown identity leaves session null, so nothing is
            // updated and no monitor is called.
            when (msg.actionParamBeen?.fail_identity) {
                "host" -> {
                    roomSeat.hostSeat.micOpen = isMicOpen
                    session = roomSeat.hostSeat
                }
                "user" -> {
                    roomSeat.userSeat.micOpen = isMicOpen
                    session = roomSeat.userSeat
                }
                "admin" -> {
                    roomSeat.adminSeat.micOpen = isMicOpen
                    session = roomSeat.adminSeat
                }
            }
            session?.let {
                monitors.forEach { it1 ->
                    it1.onSeatUpdated("5309", it)
                }
            }
        }
        groupActionListener.observe("5303") { msg: MkfRoomMicOutMsg ->
            if (msg.actionParamBeen!!.dell_uinfo.type == MkfSeat.adminSeatTypeValue) {
                roomSeat.adminSeat.seatInfo = null
                roomSeat.adminSeat.micOpen = false
                monitors.forEach {
                    it.onSeatUpdated(msg.action, roomSeat.adminSeat)
                }
            }
            if (msg.actionParamBeen!!.dell_uinfo.type == MkfSeat.userSeatTypeValue) {
                roomSeat.userSeat.seatInfo = null
                roomSeat.userSeat.micOpen = false
                monitors.forEach {
                    it.onSeatUpdated(msg.action, roomSeat.userSeat)
                }
            }

        }
        // 续费后按新的到期时间重新倒计时
        groupActionListener.observe("5312") { msg: MkfRoomRenewMsg ->
            val curenttime = (System.currentTimeMillis() + timeOffset) / 1000// 单位为秒
            // This uses the same server-adjusted arithmetic as the play-url handler. The renew
            // payload must carry expire_time, or the !! throws.
            val spaceTime = (msg.actionParamBeen?.expire_time!! - curenttime) * 1000  // 单位为毫秒
            startCountdown(spaceTime)
        }


    }

    /**
     * Asks the server to open or close another user's mic, sending the session title as the room
     * value, or "0" when there is no session. micOpen changes and monitors are notified only after
     * success, so the UI does not flip on a failed request. Failures show the error message as a
     * toast when there is one.
     */
    @SuppressLint("CheckResult")
    fun changeMicState(mkfSeat: MkfSeat, isOpen: Boolean) {
        if (mkfSeat.seatInfo == null) return
        if (mkfSeat.seatInfo!!.uid == UserInfoManager.getUserId().toString()) {
            // 是自己点的话直接无效点击
            return
        }
        ReposityManager.getInstance().getReposity(MkFriendsRoomReposity::class.java)
            .changeMicroPhone(LivingRoomManager.getCurrentSession()?.title ?: "0",
                mkfSeat.seatInfo!!.uid,
                if (isOpen) "open" else "close")
            .subscribe({
                mkfSeat.micOpen = isOpen
                monitors.forEach {
                    it.onSeatUpdated("", mkfSeat)
                }
            }, {
                it.printStackTrace()
                it.message?.apply {
                    asToast(this)
                }
            })
    }


    /**
     * Does nothing when no fragment manager is available. Otherwise it shows a confirm dialog and
     * only asks the server to disconnect the seat's occupant on the positive button. The seat
     * itself is left for the mic-out action handler to clear.
     */
    @SuppressLint("CheckResult")
    fun outJyRoom(mkfSeat: MkfSeat) {
        fragmentManagerProvider?.invoke()?.apply {
            val content = "是否断开该用户的连麦"
            val spann = SpannableStringBuilder(content)
            val foregroundColorSpan =
                ForegroundColorSpan(Color.RED)
            // Colors characters 2 and 3 (end exclusive), the word 断开, in red.
            spann.setSpan(foregroundColorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val dialog: CommonTipDialog = CommonTipDialog.TipBuild().setTittle("")
                .setContent(spann)
                .build()
            dialog.show(this)
                .setDefaultListener(object :
                    BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)
                        // Empty strings are sent when there is no current session or the seat has
                        // no occupant. The current user's id goes as the second argument.
                        ReposityManager.getInstance().getReposity(MkFriendsRoomReposity::class.java).outJyRoom(
                            LivingRoomManager.getCurrentSession()?.roomId ?: "",
                            UserInfoManager.getUserId().toString(),
                            mkfSeat.seatInfo?.uid ?: ""
                        ).subscribe({
                            Log.d("mfk", "下麦成功")
                            showToast("已断开该用户的连麦")

                        },
                            {
                                it.printStackTrace()
                                it.message?.apply {
                                    asToast(this)
                                }
                            })
                    }
                })

        }
    }

    /**
     * Rebuilds the host seat before the base class handles the update. The session's nickname goes
     * into url and its title into uid, while the avatar and name come from the live model's host.
     * The session must be a LiveRoomSession, or the cast throws.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        roomSeat.hostSeat = MkfSeat(MkfSeat.hostSeatTypeValue).apply {
            seatInfo = ActivityPlayUrlBean().apply {
                url = roomSession.nickname
                uid = roomSession.title
                val host = (roomSession as LiveRoomSession).liveModel?.host
                avatar = host?.avatar
                nickname = host?.username
            }
        }
        super.onRoomUpdate(roomSession)
    }

    /**
     * Monitors are cleared after the base detach so views from a room that was left are not
     * called. The countdown is not cancelled here, only in onCleared.
     */
    override fun onRoomDetach() {
        super.onRoomDetach()
        monitors.clear()
    }

    override fun onCleared() {
        super.onCleared()
        monitors.clear()
        // Cancelling stops further ticks once the view model is gone.
        countdown.cancel()
    }

}
