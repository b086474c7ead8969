/*
 * Tracks the state of a three-seat live room and passes seat and talk-list changes on to
 * registered monitors. initData registers one handler per action key on groupActionListener. Each
 * seat handler updates seatTwo or seatThree in the shared seats holder. It then calls
 * onSeatChanged on every monitor, passing the message's action and the changed seat. onRoomUpdate
 * rebuilds seatOne from the room session before the base class sees the update. The monitor list
 * is emptied on detach and on clear, so views must add themselves again after a new attach.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.base.bean.AllTaskBean
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.ActiveRoomCamare
import com.galmeto.base.helper.im.imnew.im.ActiveRoomDownLinkMic
import com.galmeto.base.helper.im.imnew.im.ActiveRoomInviteMsg
import com.galmeto.base.helper.im.imnew.im.ActiveRoomMicState
import com.galmeto.base.helper.im.imnew.im.ActivityPlayUrlMsg
import com.galmeto.base.helper.im.imnew.im.PhoneMuteErrorMsg
import com.galmeto.base.helper.im.imnew.im.TalkListChangeImMsg
import com.galmeto.base.helper.im.imnew.im.TalkListStateImMsg
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.commonroom.session.LiveRoomSession

class ActiveRoomVm(application: Application, bundle: Bundle?) : AbsChannelVm(application, bundle) {

    /**
     * onSeatChanged receives the message's action key as its first argument. onTalkListChanged
     * gets null from the 5106 handler and the message's bean from the 5108 handler.
     */
    interface ActiveRoomMonitor {
        fun onSeatChanged(auid: String, seat: ActiveSeat)
        fun onTalkListChanged(taskBean: AllTaskBean?)
    }

    /**
     * The seats are vars because onRoomUpdate swaps in a whole new seatOne, while the handlers
     * change seatTwo and seatThree in place.
     */
    class ActiveRoomSeat {
        var seatOne: ActiveSeat = ActiveSeat(ActiveSeat.typeOne)
        var seatTwo: ActiveSeat = ActiveSeat(ActiveSeat.typeTwo)
        var seatThree: ActiveSeat = ActiveSeat(ActiveSeat.typeThree)
        /** The guest (viewer) seat and the manager seat under the names the room views use. */
        val viewerSeat: ActiveSeat get() = seatThree
        /**
         * Both aliases are getters, so they always return whatever seat object is currently
         * assigned, even after a replacement.
         */
        val managerSeat: ActiveSeat get() = seatTwo
    }

    /**
     * The handlers compare seatType values with the incoming bean's type string, for example "2"
     * against card.type.
     */
    class ActiveSeat(val seatType: String) {
        companion object {
            private val seatTypeOne = "1"
            private val seatTypeTwo = "2"
            private val seatTypeThree = "3"
            val typeOne: String
                get() = seatTypeOne
            val typeTwo: String
                get() = seatTypeTwo
            val typeThree: String
                get() = seatTypeThree
            /**
             * These aliases return the same strings as typeThree and typeTwo, so comparisons with
             * either name give the same result.
             */
            val seatTypeViewer: String get() = seatTypeThree
            val seatTypeManager: String get() = seatTypeTwo
        }

        /**
         * A null occupant marks the seat as empty; the 5103 handler resets it to null.
         */
        var occupant: ActivityPlayUrlBean? = null
        var micOpen: Boolean = true
        var enabled: Boolean = false
    }

    /**
     * All handlers mutate these same seat objects, so a monitor that keeps a seat reference sees
     * later changes.
     */
    val seats = ActiveRoomSeat()

    /**
     * This is a plain list, so a monitor added twice gets every callback twice, and removeMonitor
     * drops only its first occurrence.
     */
    private val monitors = arrayListOf<ActiveRoomMonitor>()

    fun addMonitor(monitor: ActiveRoomMonitor) {
        monitors.add(monitor)
    }

    fun removeMonitor(monitor: ActiveRoomMonitor) {
        monitors.remove(monitor)
    }

    override fun initData() {
        // Invitation replies addressed to the current user's room
        groupActionListener.register("5100") { msg: ActiveRoomInviteMsg ->
            val param = msg.actionParamBeen ?: return@register
            // The room id is compared as a string: a user id of 42 matches room_uid "42". Any
            // status other than 2, 3 or 4 shows no toast.
            if (param.room_uid == "" + UserInfoManager.getUserId()) {
                when (param.status) {
                    2 -> ToastUtil.show(AppCache.getContext(), param.invite_user_info.nickname + "已接受")
                    3 -> ToastUtil.show(AppCache.getContext(), param.invite_user_info.nickname + "已拒绝")
                    4 -> ToastUtil.show(AppCache.getContext(), param.invite_user_info.nickname + "超时拒绝")
                }
            }
        }
        groupActionListener.register("5101") { msg: ActivityPlayUrlMsg ->
            LogUtil.debug("active_room-->收到推流成功消息 ")
            msg.actionParamBeen?.let {
                for (card in it) {
                    // A seat is updated only when the uid differs. A repeat card for the current
                    // occupant (type "2", uid "7" while seatTwo holds uid "7") fires no callback,
                    // and a type "1" card is ignored.
                    if (card.type == ActiveSeat.typeTwo && seats.seatTwo.occupant?.uid != card.uid) {
                        seats.seatTwo.occupant = card
                        // A newly seated occupant always starts with the mic flag set to open.
                        seats.seatTwo.micOpen = true
                        monitors.forEach { m ->
                            m.onSeatChanged(msg.action, seats.seatTwo)
                        }
                    }
                    if (card.type == ActiveSeat.typeThree && seats.seatThree.occupant?.uid != card.uid) {
                        seats.seatThree.occupant = card
                        seats.seatThree.micOpen = true
                        monitors.forEach { m ->
                            m.onSeatChanged(msg.action, seats.seatThree)
                        }
                    }
                }
            }
        }
        groupActionListener.register("5111") { msg: ActiveRoomCamare ->
            val param = msg.actionParamBeen
            // The two checks are independent, so a uid matching both occupants updates both seats.
            // camera_status is written on the occupant bean in place.
            if (param?.target_uid == seats.seatTwo.occupant?.uid) {
                seats.seatTwo.occupant?.camera_status = param?.type
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatTwo)
                }
            }
            if (param?.target_uid == seats.seatThree.occupant?.uid) {
                seats.seatThree.occupant?.camera_status = param?.type
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatThree)
                }
            }
        }
        groupActionListener.register("5103") { msg: ActiveRoomDownLinkMic ->
            if (msg.actionParamBeen!!.dell_uinfo.type == ActiveSeat.typeTwo) {
                seats.seatTwo.occupant = null
                seats.seatTwo.micOpen = false
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatTwo)
                }
            }
            if (msg.actionParamBeen!!.dell_uinfo.type == ActiveSeat.typeThree) {
                seats.seatThree.occupant = null
                seats.seatThree.micOpen = false
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatThree)
                }
            }
        }
        groupActionListener.register("5107") { msg: ActiveRoomMicState ->
            val param = msg.actionParamBeen
            if (null == param) {
                return@register
            }
            // Any type other than "open" counts as closed. "admin" maps to seatTwo, "user" maps to
            // seatThree, and any other identity is ignored.
            val open = param.type == "open"
            if (param.target_identity == "admin") {
                seats.seatTwo.micOpen = open
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatTwo)
                }
            }
            else if (param.target_identity == "user") {
                seats.seatThree.micOpen = open
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatThree)
                }
            }
        }
        groupActionListener.register("5109") { msg: PhoneMuteErrorMsg ->
            val param = msg.actionParamBeen!!
            // Here micOpen becomes true only when type equals "close"; any other value sets it
            // false.
            val open = param.type == "close"
            if (param.fail_identity == "admin") {
                seats.seatTwo.micOpen = open
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatTwo)
                }
            }
            if (param.fail_identity == "user") {
                seats.seatThree.micOpen = open
                monitors.forEach { m ->
                    m.onSeatChanged(msg.action, seats.seatThree)
                }
            }
        }
        // Monitors receive null here, unlike the 5108 handler, which forwards the message's bean.
        groupActionListener.register("5106") { _: TalkListStateImMsg ->
            monitors.forEach {
                it.onTalkListChanged(null)
            }
        }
        groupActionListener.register("5108") { msg: TalkListChangeImMsg ->
            monitors.forEach {
                it.onTalkListChanged(msg.actionParamBeen)
            }
        }
    }

    /**
     * Sends the occupant's uid, or an empty string for an empty seat, with "open" or "close". The
     * reply is discarded, and no seat is changed locally; only the 5111 handler writes
     * camera_status.
     */
    @SuppressLint("CheckResult")
    fun changeCameraStatus(auid: String, seat: ActiveSeat, isOpen: Boolean) {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .changeCameraStatus(auid, seat.occupant?.uid ?: "", if (isOpen) "open" else "close")
            .subscribe({
                ignoreResult(it)
            }, {
                handleError(it)
            })
    }

    private fun ignoreResult(model: CommonParseModel<Any>) {
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
        // A toast appears only when the error carries a message.
        e.message?.asToast()
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        // A fresh seat and card are built on every update, with the host's avatar and username
        // read from liveModel. The cast throws if the session is not a LiveRoomSession.
        val seat = ActiveSeat(ActiveSeat.typeOne)
        val card = ActivityPlayUrlBean()
        card.url = roomSession.nickname
        card.uid = roomSession.title
        card.avatar = (roomSession as LiveRoomSession).liveModel?.host?.avatar
        card.nickname = roomSession.liveModel?.host?.username
        seat.occupant = card
        seats.seatOne = seat
        // seatOne is assigned before the base class runs, so any work the base class triggers
        // already sees the new seat.
        super.onRoomUpdate(roomSession)
    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
    }

    override fun onRoomDetach() {
        super.onRoomDetach()
        // The base class runs first, then monitors are dropped. Views must call addMonitor again
        // to get further callbacks.
        monitors.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the list releases the monitor references when the view model is cleared.
        monitors.clear()
    }
}
