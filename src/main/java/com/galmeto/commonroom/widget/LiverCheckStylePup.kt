/*
 * Slide-in panel showing an anchor's three score rings (face, wear, talent), their counts, last
 * and today ranks, last camp image and a countdown. bindAnchorInfo fills every view from an
 * AnchorInfo, stores the uid and maxLimit, and starts a BeautyCurrentTimer. updateRoomList later
 * refreshes single rings against that same maxLimit. When the timer finishes, resetProgress zeroes
 * the views and calls restartCallback. toggle and hide slide the panel by translationX, and the
 * rank, camp, record and explain views open web dialogs, which need setFragmentManager and
 * bindAnchorInfo to have run first.
 */
package com.galmeto.commonroom.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.AnchorInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.XuanxiuChipinModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.CircularProgressAnimView
import com.galmeto.commonroom.R
import java.text.DecimalFormat

@NBSInstrumented
class LiverCheckStylePup(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener, LifecycleObserver {
    private var rootView: View? = null
    private var countDownTimer: BeautyCurrentTimer? = null
    /**
     * Set only by bindAnchorInfo; openWebDialog reads it, so a click before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hostUid: String

    // 面板展开状态
    var isExpanded = false

    var isHideEnabled = true

    // 重置进度后的回调
    var restartCallback: (() -> Unit) = {}

    /**
     * Must be set through setFragmentManager before any web dialog opens, or the lateinit read
     * throws.
     */
    private lateinit var fragmentManager: FragmentManager
    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }

    /**
     * Denominator for every ring percentage; it stays 0 until bindAnchorInfo runs.
     */
    private var maxLimit = 0L

    private val showAnimator: ObjectAnimator
    private val hideAnimator: ObjectAnimator

    init {
        val inflater = LayoutInflater.from(context)
        // With a null parent the root's layout_* attributes are dropped, and addView applies
        // default layout params.
        val view = inflater.inflate(R.layout.pop_liver_check, null, false)
        addView(view)

        // 初始化动画
        val tran = ViewUtil.dp2px(61f).toFloat()
        // The panel rests 61dp to the right (translationX = tran) and slides in to 0; hideAnimator
        // runs the reverse.
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", tran, 0f)
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, tran)

        // 初始化点击事件
        bindClickListeners()

        // 初始化位置
        translationX = tran
    }

    fun bindAnchorInfo(uid: String, anchorInfo: AnchorInfo) {
        hostUid = uid
        maxLimit = anchorInfo.getMaxLimit()

        // Percentage of maxLimit computed in Float: yz 300 with maxLimit 1200 gives 25. With
        // maxLimit 0 the division yields Infinity or NaN, which toInt turns into Int.MAX_VALUE or
        // 0.
        val faceAngle = (anchorInfo.getYz() / maxLimit.toFloat() * 100).toInt()
        val wearAngle = (anchorInfo.getCd() / maxLimit.toFloat() * 100).toInt()
        val talentAngle = (anchorInfo.getCy() / maxLimit.toFloat() * 100).toInt()

        findViewById<TextView>(R.id.tvLastRank).text = anchorInfo.getLastRank().toString()
        findViewById<TextView>(R.id.tvTodayRank).text = anchorInfo.getTodayRank().toString()

        findViewById<TextView>(R.id.tvFaceAcount).text  = formatCount(anchorInfo.getYz())
        findViewById<TextView>(R.id.tvWearAcount).text  = formatCount(anchorInfo.getCd())
        findViewById<TextView>(R.id.tvTalentACount).text  = formatCount(anchorInfo.getCy())

        // Camp codes "1", "2" and "3" pick the face, wear and talent images; any other code falls
        // back to face.
        val drawableRes = when (anchorInfo.getLastCamp()) {
            "1" -> R.drawable.live_qg_bea_img_face
            "2" -> R.drawable.live_qg_bea_img_wear
            "3" -> R.drawable.live_qg_bea_img_talent
            else -> R.drawable.live_qg_bea_img_face
        }
        findViewById<ImageView>(R.id.ivLastCamp).setImageResource(drawableRes)

        // Each ring gets its percentage negated, e.g. -25 for the example above, with 500 as the
        // second argument.
        findViewById<CircularProgressAnimView>(R.id.faceProgress).setProgress(-faceAngle, 500)
        findViewById<CircularProgressAnimView>(R.id.wearProgress).setProgress(-wearAngle, 500)
        findViewById<CircularProgressAnimView>(R.id.talentProgress).setProgress(-talentAngle, 500)

        // Cancelling first keeps only one timer alive when the panel is rebound; the new one runs
        // for the countdown in seconds and ticks once per second.
        countDownTimer?.cancel()
        countDownTimer = BeautyCurrentTimer(anchorInfo.getCountdown() * 1000L, 1000L).apply { start() }
    }

    fun updateRoomList(roomXuanxiuList: Map<String, XuanxiuChipinModel.XuanxiuRoomInfo>) {
        // Keys use the same codes as the camp image, and unknown keys are ignored. Values are
        // scaled against the maxLimit from the last bindAnchorInfo, so calling this before binding
        // divides by zero in Double.
        for (type in roomXuanxiuList.keys) {

            val room = roomXuanxiuList[type]

            when (type) {
                "1" -> {
                    // Double division: room 600 with maxLimit 1200 gives 50, shown as -50 on the
                    // ring.
                    val angle = ((room!!.getRoom() * 1.0 / (maxLimit * 1.0)) * 100).toInt()
                    findViewById<CircularProgressAnimView>(R.id.faceProgress).setProgress(-angle, 500)
                    findViewById<TextView>(R.id.tvFaceAcount).text = formatCount(room.getRoom())
                }

                "2" -> {
                    val angle = ((room!!.getRoom() * 1.0 / (maxLimit * 1.0)) * 100).toInt()
                    findViewById<CircularProgressAnimView>(R.id.wearProgress).setProgress(-angle, 500)
                    findViewById<TextView>(R.id.tvWearAcount).text = formatCount(room.getRoom())
                }

                "3" -> {
                    val angle = ((room!!.getRoom() * 1.0 / (maxLimit * 1.0)) * 100).toInt()
                    findViewById<CircularProgressAnimView>(R.id.talentProgress).setProgress(-angle, 500)
                    findViewById<TextView>(R.id.tvTalentACount).text = formatCount(room.getRoom())

                }

            }
        }

    }

    inner class BeautyCurrentTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors, so 59999 ms left shows as 59 seconds.
            val second = millisUntilFinished / 1000
            findViewById<TextView>(R.id.tvBeautyCountDown).text = Utility.secToMinutesAndSeconds(second)
        }

        override fun onFinish() {
            // Ending the countdown clears the panel and lets the owner restart through
            // restartCallback.
            this@LiverCheckStylePup.resetProgress()
        }
    }

    private fun bindClickListeners() {
        for (id in intArrayOf(
            R.id.flFace, R.id.flWear, R.id.flTalent,
            R.id.ivRecord, R.id.ivExplain
        )) {
            findViewById<View>(id).setOnClickListener(this)
        }
        findViewById<View>(R.id.ivBeautifulLiving).setOnClickListener(this)
        findViewById<View>(R.id.ivLastCamp).setOnClickListener(this)
        findViewById<View>(R.id.tvLastRank).setOnClickListener(this)
        findViewById<View>(R.id.tvTodayRank).setOnClickListener(this)
    }

    private fun openWebDialog(url: String) {
        val transportModel = WebTransportModel()
        transportModel.url = url
        transportModel.auid = hostUid
        val webProvider = PRouter.getService("/web/webDialog") as WebProvider
        webProvider.requestWebDialog(transportModel).show(fragmentManager)
    }

    /**
     * Zeroes the rings, ranks and counts, then invokes restartCallback; the camp image and the
     * countdown text keep their last values.
     */
    fun resetProgress() {
        countDownTimer?.cancel()
        findViewById<CircularProgressAnimView>(R.id.faceProgress).setProgress(0, 500)
        findViewById<CircularProgressAnimView>(R.id.wearProgress).setProgress(0, 500)
        findViewById<CircularProgressAnimView>(R.id.talentProgress).setProgress(0, 500)
        findViewById<TextView>(R.id.tvLastRank).text = "0"
        findViewById<TextView>(R.id.tvTodayRank).text = "0"
        findViewById<TextView>(R.id.tvFaceAcount).text = "0"
        findViewById<TextView>(R.id.tvWearAcount).text = "0"
        findViewById<TextView>(R.id.tvTalentACount).text = "0"
        restartCallback.invoke()
    }

    /**
     * Makes the panel visible without animating. translationX keeps its current value, so after
     * init the panel stays shifted right until toggle slides it in.
     */
    fun show() {
        visibility = VISIBLE
        isExpanded = false
        isHideEnabled = false
    }

    fun refresh() {
    }

    fun toggle() {
        // isExpanded flips as soon as the animator starts, not when it ends.
        if (!isExpanded) {
            // 展开动画
            visibility = VISIBLE
            showAnimator.start()
            isExpanded = true
        } else {
            hide()
        }
    }

    /**
     * 收回面板（带动画）
     */
    fun hide() {
        // hide leaves visibility VISIBLE; the panel is moved away only by translationX.
        if (!isExpanded) return
        hideAnimator.start()
        isExpanded = false
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val id = v.id
        // Only these IDs act; the face, wear and talent frames also route their clicks here but
        // match no branch.
        when (id) {
            R.id.ivLastCamp -> openWebDialog(WebUrlConfig.BEAUTY_LIST)
            R.id.tvLastRank -> openWebDialog(WebUrlConfig.BEAUTY_LIST + "?type=2")
            R.id.tvTodayRank -> openWebDialog(WebUrlConfig.BEAUTY_LIST + "?type=3")
            R.id.ivRecord -> openWebDialog(WebUrlConfig.BEAUTY_RECORD)
            R.id.ivExplain -> openWebDialog(WebUrlConfig.BEAUTY_EXPLAIN)
            R.id.ivBeautifulLiving -> {
                toggle()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Below 10000 the raw number is shown; otherwise the value in tens of thousands with two
     * decimals and a W suffix, so 12345 becomes 1.23W and 10000 becomes 1.00W.
     */
    private fun formatCount(num: Long): String {
        return if (num < 10000) {
            num.toString()
        } else {
            val df = DecimalFormat("#.00")
            df.format((num / 10000.0)) + "W"
        }
    }

    /**
     * Runs only if this view was added as an observer to a lifecycle. It cancels the timer so that
     * onFinish cannot call resetProgress after destruction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }
}
