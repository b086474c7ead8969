/*
 * Tracks a live-room PK for the current user: IM actions registered in initData start, update and
 * end the PK, and each change is passed on to every registered PkStatusMonitor. Two main-thread
 * Handlers count remainingMs down one second at a time and report it through notifyRemainingTime.
 * startPk and handleProcess drive countdownHandlerNew, which queries PK status from RoomReposity
 * when time runs out. handlePkEnd and fetchSanguoTime drive countdownHandler, which can post a
 * delayed stop. pkActive gates both handlers and every IM handler except the two start actions,
 * while inPkStage selects what happens at zero. onRoomLeave tears down through endPk and onCleared
 * through resetPkState.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.PKStateBean
import com.galmeto.base.bean.PKValueBean
import com.galmeto.base.bean.PKValueNewBean
import com.galmeto.base.bean.PkProcessBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PkRankFinal
import com.galmeto.base.bean.PkStartNewBean
import com.galmeto.base.bean.ServicePkEndBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.PKEndMsg
import com.galmeto.base.helper.im.imnew.im.PKErrorMsg
import com.galmeto.base.helper.im.imnew.im.PKNormalEnd
import com.galmeto.base.helper.im.imnew.im.PKProcessMsg
import com.galmeto.base.helper.im.imnew.im.PKRankMsg
import com.galmeto.base.helper.im.imnew.im.PKStartAgainMsg
import com.galmeto.base.helper.im.imnew.im.PKStartMsg
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.commonroom.fragment.PkSettlementDialogFrament
import com.galmeto.commonroom.session.LiveRoomSession
import io.reactivex.functions.Consumer

/**
 * PK 玩法 ViewModel——管理 PK 状态、倒计时以及 IM 消息分发。
 *
 * **[pkActive]** – PK 开始时置 true，结束 PK 时复位。计时器 handler 只在其为 true 时继续计时。
 */
open class PkVm(application: Application, bundle: Bundle?) :
    AbsChannelVm(application, bundle) {


    /**
     * Listener contract for PK UI; onWinTimesChanged and onPkRankFinal have empty default bodies,
     * so an implementer may skip them, while every other callback must be implemented.
     */
    interface PkStatusMonitor {
        /**
         * PK 开始
         * @param rank      是否排位
         * @param pkPeerUid    PK 对方的用户 id
         * @param isAgain   是否再次匹配
         */
        fun onPkStarted(rank: Int, pkPeerUid: String, isAgain: Boolean)

        /**
         * PK 结束
         */
        fun onPkStopped()

        /**
         * PK 双方胜利次数更新
         * @param selfWins 本方胜利次数
         * @param peerWins 对方胜利次数
         */
        fun onWinTimesChanged(selfWins: Int, peerWins: Int) {

        }

        /**
         * 每秒更新一次倒计时
         * @param countdown
         */
        fun onCountdownTick(countdown: Long)

        /**
         * 主播之间实时打赏数值
         * @param self 主播自己 uid 数值
         * @param peer 对方 uid 数值
         */
        fun onPkValuesUpdated(self: PKValueNewBean, peer: PKValueNewBean, nplayUrl: String)

        /**
         * 根据打赏数值展示胜利进度条
         * @param pkGrogress 双方进度信息
         */
        fun onPkProgress(pkGrogress: PkProcessBean)

        /**
         * PK 实时进度信息
         */
        fun onPkProcess(pkGrogress: PkProcessNewBean)

        /**
         * 排名最终结果
         */
        fun onPkRankFinal(pkRankFinal: PkRankFinal) {
        }

        /**
         * PK 结算信息
         */
        fun onPkSettlement(bean: ServicePkEndBean)

        /**
         * 对方 PK 推流地址
         */
        fun onPkRplayUrl(playUrl: String)

        /**
         * PK 结束操作完成
         */
        fun onPkEnded()
    }


    /**
     * PK 回调s
     */
    protected var pkStatusMonitors = ArrayList<PkStatusMonitor>()

    /**
     * 添加PK回调
     */
    fun addPkStatusMonitor(pkStatusMonitor: PkStatusMonitor) {
        // There is no duplicate check, so a monitor added twice is notified twice, and
        // ArrayList.remove in removePkStatusMonitor drops only its first occurrence.
        pkStatusMonitors.add(pkStatusMonitor)
    }

    /**
     * 移除PK回调s
     */
    fun removePkStatusMonitor(pkStatusMonitor: PkStatusMonitor) {
        pkStatusMonitors.remove(pkStatusMonitor)
    }

    /**
     * 通知倒计时
     */
    fun notifyRemainingTime(time: Long) {
        // Each monitor's exception is caught and printed, so one failing monitor does not stop the
        // rest from receiving the tick; the other notification loops here have no such catch.
        for (item in pkStatusMonitors) {
            try {
                item.onCountdownTick(time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * PK 开始：确定对方 uid、推流地址和双方胜场，通知回调并开始倒计时
     */
    fun startPk(again: Boolean, pkBean: PkStartNewBean?) {
        var pkThisUid: String
        var pkRlayUrl = ""
        var selfWins: Int
        var peerWins: Int
        // The comparison is case-sensitive. When the current uid equals suid, this user is the
        // sender: the peer is ruid, the peer stream comes from rplayUrl, and win counts keep their
        // s/r order. Otherwise the roles and the win counts are swapped.
        if (UserInfoManager.getUserInfo()?.uid.equals(pkBean?.suid, ignoreCase = false)) {
            // The !! throws NullPointerException when pkBean or its peer uid is null, before any
            // PK state has changed.
            pkThisUid = pkBean?.ruid!!
            pkBean?.rplayUrl?.forEach {
                // Only URLs that start with "rtmp" qualify, and when several do, the last one
                // wins. If none does, pkRlayUrl keeps its initial empty value and that value is
                // what onPkRplayUrl receives.
                if (it.startsWith("rtmp")) {
                    pkRlayUrl = it
                }
            }
            selfWins = pkBean.sWinTimes
            peerWins = pkBean.rWinTimes
        } else {
            pkThisUid = pkBean?.suid!!
            pkBean?.splayUrl?.forEach {
                if (it.startsWith("rtmp")) {
                    pkRlayUrl = it
                }
            }
            selfWins = pkBean.rWinTimes
            peerWins = pkBean.sWinTimes
        }
        // pkActive must be true before the countdown is posted, or countdownHandlerNew would drop
        // the first tick. inPkStage false sends the zero-time status check down the stage-2 query
        // path.
        this.pkActive = true
        this.inPkStage = false
        var session =
            LivingRoomManager.getSession() as LiveRoomSession?
        if (session != null) {
            session.isAutoPlay = true
        }
        for (item in pkStatusMonitors) {
            item.onPkStarted(pkBean.is_rank, pkThisUid, again)
            item.onPkRplayUrl(pkRlayUrl)
        }
        /**
         * 每秒PK 倒计时
         */
        countdownHandlerNew.removeMessages(TIMER_MSG_NEW)
        // The removeMessages call just above keeps a restarted PK from running two tick chains at
        // once. For example, pk_grab_time 60 gives 60000 ms, and the first tick one second later
        // reports 59000.
        this.remainingMs = (pkBean.pk_grab_time) * 1000
        countdownHandlerNew.sendEmptyMessageDelayed(TIMER_MSG_NEW, 1000)
        // Win counts are sent after onPkStarted, so monitors already hold the started state when
        // the counts arrive.
        for (item in pkStatusMonitors) {
            item.onWinTimesChanged(selfWins, peerWins)
        }
    }

    /**
     * 与指定对方开始 PK，并拉取服务器时间同步倒计时
     */
    fun startPkWithPeer(peerId: String, isAgain: Boolean) {
        // Unlike startPk, this path passes rank 0, sends no stream URL and starts no countdown.
        // fetchSanguoTime arms countdownHandler only after both of its requests succeed.
        this.pkActive = true
        var session =
            LivingRoomManager.getSession() as LiveRoomSession?
        if (session != null) {
            session.isAutoPlay = true
        }
        for (item in pkStatusMonitors) {
            item.onPkStarted(0, peerId, isAgain)
        }
        fetchSanguoTime()
    }

    /**
     * Forwards the bean unchanged to each monitor's onPkProgress, with no room or pkActive check.
     */
    fun notifyPkProgress(pkGrogress: PkProcessBean) {
        for (item in pkStatusMonitors) {
            item.onPkProgress(pkGrogress)
        }
    }

    /**
     * 通知双方实时贡献值
     */
    fun notifyPkValues(
        send: PKValueNewBean,
        receive: PKValueNewBean,
        pkId: String
    ) {
        // The third argument is handed to the listener parameter named nplayUrl; the 90011 handler
        // fills it with paramBeen.pk_id.
        for (item in pkStatusMonitors) {
            item.onPkValuesUpdated(send, receive, pkId)
        }
    }

    /**
     * PK 结算
     */
    private fun handlePkEnd(bean: ServicePkEndBean) {
        // currentMs is the local clock shifted by serverTimeOffset, and timeout is used as an
        // absolute time in seconds. Example: timeout 1000100 with server-adjusted now 1000040000
        // ms gives remainingMs 60000.
        val currentMs = System.currentTimeMillis() + this.serverTimeOffset
        this.remainingMs = (bean.data.timeout.toLong()) * 1000L - currentMs
        val type = bean.data.type
        // 暂未使用
        val is_abnormal = bean.data.is_abnormal
        val pkEndStageTime = bean.data.timeout.toLong()
        val pkSuid: String = bean.data.suid

        // Only type 1 with a positive timeout enters the settlement stage; any other type, or a
        // timeout of 0 or less, ends the PK at once.
        if ((type == 1) && (pkEndStageTime > 0)) {
            this.inPkStage = true
            this.countdownHandler.removeMessages(TIMER_MSG)
            // With inPkStage true, once countdownHandler goes below zero it posts stopRunnable
            // three seconds later, which calls endPk.
            this.countdownHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000)
            for (item in pkStatusMonitors) {
                item.onPkSettlement(bean)
            }
        } else {
            this.endPk()
        }
    }

    /**
     * 结束 PK：通知回调并复位状态与计时器
     */
    open fun endPk() {
        // Cancels a pending delayed stop, because stopRunnable calls endPk and would otherwise
        // send onPkEnded a second time after an explicit end.
        countdownHandler.removeCallbacks(stopRunnable)
        var session =
            LivingRoomManager.getSession() as LiveRoomSession?
        if (session != null) {
            // Reverses the isAutoPlay = true set by both start paths.
            session.isAutoPlay = false
        }
        for (item in pkStatusMonitors) {
            item.onPkEnded()
        }
        // The reset runs last, so pkActive is still true while monitors handle onPkEnded.
        this.resetPkState()
    }


    /**
     * Each handler first drops messages whose groupId differs from the current session's roomId.
     * The start actions, 90006 and 90018, skip the pkActive gate, so they can begin a PK from
     * idle; every other action is ignored while no PK is active.
     */
    override fun initData() {


        clearCallbacks.putActionHandler<PKStartMsg>(
            "90006"
        ) register@{ pkStartMsg ->
            if (pkStartMsg.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            // A start message whose paramBeen is null throws inside startPk.
            startPk(false, pkStartMsg.paramBeen)
        }

        clearCallbacks.putActionHandler<PKStartAgainMsg>(
            "90018"
        ) register@{ pkStartAgainMsg ->
            if (pkStartAgainMsg.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            startPk(true, pkStartAgainMsg.paramBeen)
        }


        clearCallbacks.putActionHandler<PKProcessMsg>(
            "90011"
        ) register@{
            if (it.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            if (!pkActive) {
                return@register
            }
            // The three !! dereferences throw if the progress payload is missing; the values are
            // forwarded unchanged through notifyPkValues.
            notifyPkValues(
                it.paramBeen!!.send,
                it.paramBeen!!.receive,
                it.paramBeen!!.pk_id
            )
        }

        clearCallbacks.putActionHandler<PKNormalEnd>(
            "90008"
        ) register@{
            if (it.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            if (!pkActive) {
                return@register
            }
            // This action does not end the PK: handleProcess marks inPkStage, resets
            // countdownHandlerNew from pkstage.time and forwards the bean.
            handleProcess(it.paramBeen!!)
        }

        /**
         * 90019 PK 排位结算，弹出结算框
         */
        clearCallbacks.putActionHandler<PKRankMsg>(
            "90019"
        ) register@{ it ->
            if (it.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            if (!pkActive) {
                return@register
            }
            try {
                // The dialog is shown only when fragmentManagerProvider is set and returns a
                // manager. Any exception while showing it is caught, so the loop below still runs.
                fragmentManagerProvider?.invoke()
                    ?.let { it1 -> PkSettlementDialogFrament.newInstance(it.paramBeen!!).show(it1) }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            for (item in pkStatusMonitors) {
                item.onPkRankFinal(it.paramBeen!!)
            }
        }

        /**
         * 90010 PK出错, 结束该次pk
         */
        clearCallbacks.putActionHandler<PKErrorMsg>(
            "90010"
        ) register@{

            if (it.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            if (!pkActive) {
                return@register
            }
            // An error action ends the PK directly, skipping settlement and any countdown.
            endPk()
        }


        clearCallbacks.putActionHandler<PKEndMsg>(
            "90009"
        ) register@{
            if (it.groupId != LivingRoomManager.getSession()?.roomId) {
                return@register
            }
            if (!pkActive) {
                return@register
            }
            // Same direct teardown as the error action; any remaining countdown is discarded by
            // resetPkState.
            endPk()
        }
    }

    /**
     * 同步 PK 进度给界面并重新开始倒计时
     */
    private fun handleProcess(bean: PkProcessNewBean) {

        // With inPkStage true, reaching zero on countdownHandlerNew triggers the query with
        // argument 3, which expects STAGE_RUNNING.
        this.inPkStage = true
        val time = bean.pkstage!!.time!!
        // pkstage.time is in seconds; for example, 300 becomes 300000 ms. The !! throws when
        // pkstage or time is null.
        this.remainingMs = (time) * 1000
        countdownHandlerNew.removeMessages(TIMER_MSG_NEW)
        countdownHandlerNew.sendEmptyMessageDelayed(TIMER_MSG_NEW, 1000)
        for (item in pkStatusMonitors) {
            item.onPkProcess(bean)
        }
    }

    @SuppressLint("CheckResult")
    fun fetchSanguoTime() {
        // The requests are chained. The first returns server time in milliseconds as the message
        // string, and the offset is server minus local. Example: server 1000005000, local
        // 1000000000 gives serverTimeOffset 5000.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getSanguoTime().subscribe(Consumer<CommonListResult<String>> {
                serverTimeOffset = (it.message.toLong()) - System.currentTimeMillis()

                // The second request is keyed by the session title, or an empty title when there
                // is no session, and returns an absolute timeout in seconds.
                ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    .getPKBuyGrabTopUid(LivingRoomManager.getSession()?.title
                        ?: "").subscribe(Consumer<PKValueBean> {
                        // Example: timeout 1000100, local 1000090000 and offset 5000 give
                        // 1000100000 − 1000095000 = 5000 ms, which is above 3000, so the countdown
                        // starts.
                        remainingMs = (it.timeout) * 1000 - (System.currentTimeMillis() + serverTimeOffset)
                        inPkStage = it.isOnPunishment
                        // Any remaining time of 3000 ms or less, negative included, ends the PK
                        // immediately instead of ticking.
                        if (remainingMs <= 3000) {
                            endPk()
                        } else {
                            countdownHandler.removeMessages(TIMER_MSG)
                            countdownHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000)
                        }
                        for (monitor in this.pkStatusMonitors) {
                            // thisUidRankInfo is reported as this side and otherUidRankInfo as the
                            // peer.
                            monitor!!.onWinTimesChanged(
                                it.thisUidRankInfo.winTimes,
                                it.otherUidRankInfo.winTimes
                            )
                        }
                    }, Consumer {
                        it.printStackTrace()
                        /// 拉取失败不提示变化
                    })
            }, Consumer {
                // If either request fails, only the stack trace is printed; pkActive stays true
                // and this path starts no countdown.
                it.printStackTrace()
                /// 拉取失败不提示变化
            })
    }

    /**
     * PK状态
     */
    protected var inPkStage = false
    /**
     * Only resetPkState clears both flags together; the IM end actions, the delayed stop,
     * onRoomLeave and the failed status checks all reach it through endPk.
     */
    protected var pkActive = false


    /**
     * The delayed stopRunnable is left alone here; endPk and onCleared cancel it themselves.
     */
    private fun resetPkState() {
        this.inPkStage = false
        this.pkActive = false
        countdownHandler.removeMessages(TIMER_MSG)
        countdownHandlerNew.removeMessages(TIMER_MSG_NEW)
    }

    /**
     * VM 销毁时清除 PK 回调和计时器。
     */
    override fun onCleared() {
        super.onCleared()
        // The monitors are cleared before the reset, so no onPkEnded is sent, and session autoplay
        // is left as it was.
        pkStatusMonitors.clear()
        resetPkState()
        countdownHandler.removeCallbacks(stopRunnable)
    }

    private var remainingMs = 0L
    /**
     * Server minus local milliseconds; it stays 0 until fetchSanguoTime succeeds, so earlier
     * calculations use the plain local clock.
     */
    private var serverTimeOffset = 0L    //三国战时的时间差
    /**
     * A single stored instance, so removeCallbacks can cancel the exact Runnable that postDelayed
     * queued.
     */
    private var stopRunnable = Runnable { this.endPk() }
    @SuppressLint("HandlerLeak")
    private val countdownHandler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // A tick that arrives after the reset ends the chain instead of reposting.
            if (!pkActive) return
            when (msg.what) {
                TIMER_MSG -> {
                    LogUtil.d("timeHandler--> " + remainingMs)
                    // Example: starting from 2000, the ticks report 1000, 0 and −1000, and the
                    // next tick sees a negative value and leaves the loop. Monitors therefore
                    // receive one negative value.
                    if (remainingMs >= 0) {
                        remainingMs -= 1000L
                        notifyRemainingTime(remainingMs)
                        this.sendEmptyMessageDelayed(TIMER_MSG, 1000)
                    } else {
                        // When inPkStage is false, the chain simply stops; the PK stays active
                        // until an end action or a room leave arrives.
                        if (inPkStage) {
                            // 倒计时结束 3 秒后结束 PK
                            this.postDelayed(stopRunnable, 3000L)
                        }
                    }
                }
            }
        }
    }

    /**
     * 倒计时结束时查询 PK 状态：仍在对应阶段则继续倒计时，否则 endPk
     */
    @SuppressLint("HandlerLeak")
    private val countdownHandlerNew: Handler = object : Handler() {
        @SuppressLint("CheckResult")
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (!pkActive) return
            when (msg.what) {
                TIMER_MSG_NEW -> {
                    LogUtil.d("timeHandlerNew--> " + remainingMs)
                    // The decrement and report work as in countdownHandler; only the handling at
                    // zero differs.
                    if (remainingMs >= 0) {
                        remainingMs -= 1000
                        notifyRemainingTime(remainingMs)
                        this.sendEmptyMessageDelayed(TIMER_MSG_NEW, 1000)
                    } else {
                        // The running phase is checked with status argument 3, and the preparation
                        // phase with argument 2.
                        if (inPkStage) {
                            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                                .getPKStatus(
                                    UserInfoManager.getUserInfo()!!.uid,
                                    3
                                )
                                .subscribe(Consumer<PKStateBean> {
                                    // STAGE_RUNNING with a nonzero time restarts the chain.
                                    // STAGE_RUNNING with time 0 neither restarts nor ends, so
                                    // ticking stops. Any other stage ends the PK, and a failed
                                    // request is only printed.
                                    if (it.stage == STAGE_RUNNING) {
                                        // 仍在 PK，按剩余时间继续倒计时
                                        if (it.time != 0L) {
                                            remainingMs = (it.time) * 1000
                                            removeMessages(TIMER_MSG_NEW)
                                            sendEmptyMessageDelayed(
                                                TIMER_MSG_NEW,
                                                1000
                                            )
                                        }
                                    } else {
                                        endPk()
                                    }
                                }, Consumer {
                                    it.printStackTrace()
                                })
                        } else {
                            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                                .getPKStatus(
                                    UserInfoManager.getUserInfo()!!.uid,
                                    2
                                )
                                .subscribe(Consumer<PKStateBean> {
                                    // Still in preparation: the countdown restarts from the
                                    // server's remaining seconds, unless time is 0.
                                    if (it.stage == STAGE_PREPARE) {
                                        // 仍在准备阶段，按剩余时间继续倒计时
                                        if (it.time != 0L) {
                                            remainingMs = (it.time) * 1000
                                            removeMessages(TIMER_MSG_NEW)
                                            sendEmptyMessageDelayed(
                                                TIMER_MSG_NEW,
                                                1000
                                            )
                                        }
                                    } else if (it.stage == STAGE_RUNNING) {
                                        // The PK has moved to the running phase: progress is
                                        // fetched for the current uid on both sides, and
                                        // handleProcess switches inPkStage on and restarts the
                                        // countdown.
                                        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                                            .getPKProgress(
                                                UserInfoManager.getUserInfo()!!.uid,
                                                UserInfoManager.getUserInfo()!!.uid
                                            )
                                            .subscribe(Consumer<PkProcessNewBean> {
                                                handleProcess(it)
                                            }, Consumer {
                                                it.printStackTrace()
                                            })

                                    } else {
                                        endPk()
                                    }
                                }, Consumer {
                                    it.printStackTrace()
                                })

                        }
                    }
                }
            }
        }
    }

    /**
     * 离开直播间
     */
    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        // Leaving during a PK resets monitors, autoplay and timers; leaving while idle changes
        // nothing.
        if (pkActive) {
            endPk()
        }
    }

    companion object {
        /**
         * PKStateBean.stage 的取值
         */
        const val STAGE_PREPARE = 1
        const val STAGE_RUNNING = 2
        /**
         * Each handler acts only on its own what code, so the two countdown chains never consume
         * each other's messages.
         */
        const val TIMER_MSG = 111345
        const val TIMER_MSG_NEW = 111346
        /**
         * The value lives in the companion object, so it is shared across the whole process and
         * outlives any one PkVm.
         */
        var pkMode: Int = 0

        /** The room's PK mode as its extra info gives it (is_new_pk): 0 the old PK endpoints, else the new ones. */
        fun updateNewPk(isNewPk: Int) {
            pkMode = isNewPk
        }
    }
}
