/*
 * A header for the liver room that shows elapsed live time, a double-level countdown and a task
 * icon, and reports gains in hot rank. During init it adds itself to RoomTimer's shared listener
 * list, and each onTick rewrites the live-time text. addDoubleLevelTime extends the countdown by
 * restarting a CountDownTimer from the remaining totalSeconds plus the added seconds, and the
 * timer's ticks keep totalSeconds current. onRankUpdate compares a new hot rank with the stored
 * rank level and calls the hot-rank-up callback when the number drops.
 */
package com.galmeto.liverroom.widget

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.fenrinor.absroom.func.RoomTimer
import com.fenrinor.asbroom.RoomSession
import com.quararen.logger.LogUtil
import com.galmeto.base.ext.toTimeCount
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.widget.CoinProcessView
import com.galmeto.commonroom.widget.HeaderView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.ext.getLiverRoomUiCall

class LiverHeaderView(context: Context) : HeaderView(context, null, 0), RoomTimer.TimeCountListener {

    /**
     * This holds the seconds left on the double-level countdown. Each tick rewrites it, onFinish
     * zeroes it and addDoubleLevelTime adds to it.
     */
    var totalSeconds: Long = 0

    override fun getLayoutId() = R.layout.view_room_liverheader

    init {
        initViews()
    }

    lateinit var timeOrName: TextView
    lateinit var coinProcessView: CoinProcessView
    lateinit var coinProcessView2: CoinProcessView
    lateinit var tvDoubleLevelTime: TextView
    lateinit var webp_task: SimpleWebpView

    fun initViews() {
        timeOrName = findViewById(R.id.chLiveTimeOrName)
        coinProcessView = findViewById(R.id.coinProcessView)
        coinProcessView2 = findViewById(R.id.coinProcessView2)
        tvDoubleLevelTime = findViewById(R.id.tvDoubleLevelTime)
        webp_task = findViewById(R.id.webp_task)
        coinProcessView.displayMode = 2
        coinProcessView2.displayMode = 2
        tvDoubleLevelTime.setBackgroundResource(R.drawable.icon_exp_bg)
        tvDoubleLevelTime.setPadding(ScreenUtils.dip2px(context, 13f), 0, ScreenUtils.dip2px(context, 2f), 0)
        // This registers in RoomTimer's shared listener list, so onTick keeps driving the
        // live-time text.
        RoomTimer.listeners.add(this)
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
    }

    override fun onTick(i: Int) {
        timeOrName.text = i.toTimeCount()
    }

    fun addDoubleLevelTime(l: Long) {
        if (l <= 0) {
            return
        }
        // The old timer is cancelled first so that only one timer writes the text and
        // totalSeconds. For example, with 30 s left and l = 60, totalSeconds becomes 90 and a
        // 90000 ms timer starts with 1000 ms ticks.
        doubleLevelTimer?.cancel()
        totalSeconds += l
        doubleLevelTimer = DoubleLevelTimeCount(totalSeconds * 1000, 1000)
        doubleLevelTimer!!.start()
    }

    var doubleLevelTimer: DoubleLevelTimeCount? = null

    /**
     * It is an inner class so its callbacks can reach tvDoubleLevelTime and totalSeconds on the
     * header.
     */
    inner class DoubleLevelTimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tvDoubleLevelTime.visibility = View.GONE
            totalSeconds = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 89500 ms left gives 89.
            totalSeconds = millisUntilFinished / 1000
            tvDoubleLevelTime.text = Utility.secToMinutesAndSeconds(totalSeconds)
            tvDoubleLevelTime.visibility = View.VISIBLE
        }
    }

    override fun onReset() {

    }

    /**
     * Only "jy" hides the icon; any other room type shows it and autoplays the taskw animation.
     */
    fun updateTaskIcon(roomType: String) {
        when (roomType) {
            "jy" -> {
                webp_task.visibility = View.GONE
            }
            else -> {
                webp_task.visibility = View.VISIBLE
                webp_task.loadRes(R.drawable.taskw)
                webp_task.autoPlay = true
            }
        }
    }

    fun onRankUpdate(type: String, i: Int) {
        // A rank of 0 is ignored and leaves the stored rank level unchanged.
        if (i == 0) return
        LogUtil.log("type-->$type 排名-->$i ")
        if (type == "热门") {
            // A smaller number is a better rank: with 5 stored and 3 received, the callback gets
            // "3". setRankLevel below runs for every nonzero rank whatever the type, so the next
            // hot comparison uses the last stored rank.
            if (i < getRankLevel()) {
                LogUtil.log("type--> ok")
                CallManager.uiCall.getLiverRoomUiCall().onHotRankUp()?.invoke(i.toString())
            }
        }
        setRankLevel(i)
    }


    override fun onUidReceived(watch: String) {
    }
}
