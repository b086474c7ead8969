/*
 * Shows a race's rules and a countdown to its expire_time in a centered, undimmed dialog. init
 * starts two requests: the server time, which sets timeOffset, and the race content for the
 * current room. When the content arrives, matching phrases are highlighted and the remaining
 * seconds are computed. If time is already up, the started state shows at once; otherwise an
 * RxTimer counts down and switches to that state at zero. The content and timer subscriptions are
 * disposed in onDestroyView.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.RaceStartBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.commonroom.R
import io.reactivex.disposables.Disposable

class RaceStartDialog : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.race_start_dialog
    }

    @SuppressLint("CheckResult")
    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivSure).setOnClickListener(this::onSureClick)

        // This request runs alongside the content request; the offset is used only if its reply
        // lands first, otherwise timeOffset is still 0 and the local clock alone decides the
        // remaining time.
        requestSanguoTime()
        contentDisposable = ReposityManager.getInstance()
            .getReposity(LiveReposity::class.java)
            .luckDexctxt(
                if (LivingRoomManager.currentSession() != null && LivingRoomManager.currentSession()?.roomId != null) LivingRoomManager.currentSession()?.roomId?:"" else ""
            )
            .subscribe(this::onStartDataLoaded, this::onStartDataError)
    }

    private fun onStartDataError(t: Throwable) {
        LogUtil.log("race content error ${t.message}")
    }

    private fun onStartDataLoaded(it: RaceStartBean) {
        // Each explainParams entry replaces every occurrence of itself with a white font-wrapped
        // copy; for example, "Win 100 coins" with params ["100"] becomes "Win <font
        // color='#FFFFFF'>100</font> coins".
        var explain = it.content.explain
        it.content.explainParams.forEach { s ->
            explain = explain.replace(s, "<font color='#FFFFFF'>$s</font>")
        }
        requireView().findViewById<TextView>(R.id.tvTip1).text = Html.fromHtml(explain)

        var conditionText = it.content.condition
        it.content.conditionParams.forEach { s ->
            conditionText = conditionText.replace(s, "<font color='#FFFFFF'>$s</font>")
        }
        requireView().findViewById<TextView>(R.id.tvTip2).text = Html.fromHtml(conditionText)

        // The result is in seconds, compared with expire_time: a local 1,000,000 ms plus a 5,000
        // ms offset gives 1005, so an expire_time of 1065 starts a 60-second countdown.
        val nowTime = (System.currentTimeMillis() + timeOffset) / 1000
        // Equal times fall to the else branch and start a countdown of 0.
        if (nowTime > it.expire_time) {
            requireView().findViewById<RelativeLayout>(R.id.rlTime).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlStarted).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivState)
                .setImageResource(R.drawable.live_activity_time_pop_img_title)
        } else {
            // toInt keeps the low 32 bits if the gap is larger than an Int.
            timerDisposable = RxTimer.countdown((it.expire_time - nowTime).toInt())
                .subscribe(this::updateCountdown, this::onCountdownError)
        }
    }

    private var timerDisposable: Disposable? = null

    private var contentDisposable: Disposable? = null

    // Server time minus local time, in milliseconds
    protected var timeOffset: Long = 0

    private fun updateCountdown(t: Long) {
        LogUtil.log("倒计时 $t")
        // A tick at or below zero shows the same started state as the expired branch in
        // onStartDataLoaded.
        if (t <= 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlTime).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlStarted).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivState)
                .setImageResource(R.drawable.live_activity_time_pop_img_title)
        } else {
            requireView().findViewById<TextView>(R.id.tvTime).text = "$t"
        }
    }

    private fun onCountdownError(t: Throwable) {
        LogUtil.log("倒计时 出错")
        // Any countdown failure closes the dialog instead of leaving a stale time on screen.
        dismiss()
    }

    @SuppressLint("CheckResult")
    fun requestSanguoTime() {
        ReposityManager.getInstance()
            .getReposity(RoomReposity::class.java)
            .getSanguoTime()
            .subscribe(this::onSanguoTimeLoaded, this::onSanguoTimeError)
    }

    private fun onSanguoTimeError(t: Throwable) {
        LogUtil.log("server time error ${t.message}")
    }

    private fun onSanguoTimeLoaded(data: CommonListResult<String>) {
        // The message is read as the server time in milliseconds; a server at 10,000 and a local
        // clock at 9,000 give an offset of +1,000.
        timeOffset = data.message.toLong() - System.currentTimeMillis()
    }

    private fun onSureClick(view: View) {
        dismiss()
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView keeps late content or timer callbacks from calling
        // requireView on a destroyed view.
        contentDisposable?.dispose()
        disposeTimer()
        super.onDestroyView()
    }

    private fun disposeTimer() {
        timerDisposable?.let {
            // timerDisposable stays set after disposal, so the check prevents disposing twice.
            if (!it.isDisposed) {
                timerDisposable?.dispose()
            }
        }
    }
}
