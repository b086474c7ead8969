/*
 * Tracks whether the current user is muted and counts the remaining mute time down to registered
 * listeners. refreshBanStatus stores the fetched record, resets minuteOffset and starts an Rx
 * interval: hourly if more than 3600 seconds remain, otherwise per minute. Each tick becomes the
 * remaining whole units, rounded up, and is delivered on the main thread. At one hour or less, the
 * hourly timer is replaced by a minute timer, and at zero banned is cleared and the timer stops.
 * Every start disposes the previous timer first.
 */
package com.calrovel.live.silent

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * 禁言时候count down的处理
 *  */

class BannedChatHelper private constructor() {

    /**
     * Null when no countdown runs; stopCountdown disposes it and then clears it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Seconds already counted by the hourly countdown before switching to minutes.
     */
    private var minuteOffset: Long = 0
    /**
     * Volatile so that reads on any thread see the latest value written by refreshBanStatus or by
     * the countdown reaching zero.
     */
    @Volatile
    private var banned : Boolean= false
    private var bannedInfo: BannedTalkBean? =null

    /**
     * Get current banned status.
     * @return true banned，false otherwise
     */
    fun isBanned(): Boolean {
        return banned
    }

    /**
     * Pick time unit of time delay.
     * 如果剩余时间超过1小时，间隔一小时
     * @return [TimeUnit.HOURS] if remaining time is over 1 hour, otherwise [TimeUnit.MINUTES]
     */
    private fun pickTimeUnit(): TimeUnit? {
        // Returns null only until a record has arrived; exactly 3600 seconds picks MINUTES.
        return bannedInfo?.let {
            if (it.left_time > 3600) TimeUnit.HOURS else TimeUnit.MINUTES
        }
    }

    /**
     * Also gives minutes before any record exists, because pickTimeUnit then returns null.
     */
    fun getUnitLabel(): String {
        if (pickTimeUnit() == TimeUnit.HOURS) {
            return "小时"
        }
        return "分钟"
    }

    /**
     * Request banned status from remote and refresh count down.
     */
    fun refreshBanStatus() {
        ReposityManager.getInstance().getReposity(GuildReposity::class.java).checkIsForbidden(UserInfoManager.getUserId().toString())
                .subscribe({ t  ->
                    t?.let {
                        bannedInfo = it
                        // A countdown starts below whether or not is_forbidden is true.
                        banned = bannedInfo!!.is_forbidden
                        // Reset so that the minute formula does not subtract seconds carried over
                        // from an earlier record.
                        minuteOffset = 0
                        startCountdown(pickTimeUnit())
                    }
                }, { e ->
                    LogUtil.tag("BannedChatHelper").e("check banned failed ${e.message}")
                })
    }

    /**
     * Start countdown.
     *
     * @param chosenTimeUnit Unit of time for count down.
     */
    private fun startCountdown(chosenTimeUnit: TimeUnit?) {
        stopCountdown()
        //根据剩余时间换算出来一个count值
        timerDisposable = Observable.interval(0, 1, chosenTimeUnit!!)
                .map {
                    // With left_time 7300, hourly ticks give ceil(7300/3600)=3, then
                    // ceil(3700/3600)=2, then ceil(100/3600)=1, which triggers the switch to
                    // minutes.
                    when {
                        bannedInfo ==null->{
                            // Reached only without a record, in which case the raw tick count
                            // passes through.
                            it.toInt()
                        }
                        TimeUnit.HOURS == chosenTimeUnit -> {
                            Math.ceil((bannedInfo!!.left_time - it * 3600) / 3600.0).toInt()
                        }
                        else->{
                            // Continuing 7300: minuteOffset is 7200, so the ticks give
                            // ceil(100/60)=2, then ceil(40/60)=1, then ceil(-20/60)=0, which ends
                            // the ban.
                            Math.ceil((bannedInfo!!.left_time - minuteOffset - it * 60) / 60.0).toInt()
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    var timeUnit = chosenTimeUnit
                    if (TimeUnit.HOURS == chosenTimeUnit) {
                        // 剩余不足1小时时改为按分钟倒计时
                        if (it <= 1) {
                            timeUnit = TimeUnit.MINUTES
                            // Seconds already covered in whole hours are (ceil(7300/3600)=3 minus
                            // 1) times 3600, which is 7200, leaving 100 seconds for the minute
                            // timer.
                            minuteOffset = (Math.ceil(bannedInfo!!.left_time / 3600.0).toLong() - it) * 3600
                            // This restarts from tick 0 with the remaining time and disposes the
                            // hourly timer.
                            startCountdown(TimeUnit.MINUTES)
                            // Listeners never see this hourly value; tick 0 of the minute timer
                            // reports instead.
                            return@subscribe
                        }
                    }else{
                        if(it <=0){
                            // Listeners still receive this 0 with banned now false, because the
                            // loop below runs after this branch.
                            banned = false
                            stopCountdown()
                            LogUtil.tag("BannedChatHelper").e("banned finish")
                        }else{
                            LogUtil.tag("BannedChatHelper").e("banned time refresh $it $chosenTimeUnit")
                        }
                    }

                    for (listener in listeners) {
                        listener.onBanChanged(it, timeUnit, isBanned())
                    }
                }
    }

    fun stopCountdown() {
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
    }

    interface BannedChangeListener {

        fun onBanChanged(count: Int, timeUnit: TimeUnit?, isBanned: Boolean)
    }

    /**
     * Copy-on-write lets a listener register or unregister from inside onBanChanged without
     * disturbing the loop; adding the same listener twice notifies it twice.
     */
    private val listeners: MutableList<BannedChangeListener> = CopyOnWriteArrayList()

    /**
     * 根据 isAdded 来做监听器的订阅及取消订阅
     */
    fun registerListener(listener: BannedChangeListener, isAdded: Boolean) {
            if (isAdded) {
                listeners.add(listener)
            } else {
                listeners.remove(listener)
            }
    }

    /**
     * The helper is built on the first getInstance call, through class initialisation, which the
     * JVM runs once.
     */
    private object Holder {

        val helper = BannedChatHelper()
    }

    companion object {

        /**
         * Get single instance of [BannedChatHelper]
         *
         * @return helper
         */
        fun getInstance(): BannedChatHelper {
            return Holder.helper
        }

        /**
         * Uses the same rounding as the countdown's first tick: 3700 gives 2小时, 3600 gives 60分钟,
         * and 0 gives 0分钟.
         */
        fun formatLeftTime(leftTime: Int): String {
            val chosenTimeUnit: TimeUnit = if (leftTime > 3600) {
                TimeUnit.HOURS
            } else {
                TimeUnit.MINUTES
            }
            if (chosenTimeUnit === TimeUnit.HOURS) {
                val formatLeftTime = Math.ceil(leftTime / 3600.0).toInt()
                return "$formatLeftTime" + "小时"
            } else {
                val formatLeftTime = Math.ceil(leftTime / 60.0).toInt()
                return "$formatLeftTime" + "分钟"
            }
        }
    }
}
