/*
 * Shows one room red packet. bindRedpacket styles the view by packet type, then reads the current
 * time from a remote HTTP response and either counts down to the packet's min_open_time or
 * switches straight to a clickable open state. The open state schedules an auto-hide after the
 * seconds remaining until endTS. A click sends an open request for the packet flag and shows a
 * result dialog. The host learns of opens, countdown errors, auto-hiding and one specific error
 * code through EventCallback. The countdown is cancelled on hide and detach; the pending auto-hide
 * is removed on rebind and detach.
 */
package com.galmeto.commonroom.widget.redpack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.example.module_fangroup.dialog.GetRedDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.lib.rx.RxUtil
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.base.utils.Utility
import com.galmeto.commonroom.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.liveroom_redpack_view_item.view.*
import java.net.URL
import java.net.URLConnection
import java.util.Date

/**
 *
 * 房间看红包视图
 */
class RedpackItemView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Cast to FragmentActivity whenever a result dialog is shown, so it must be one by then.
     */
    var hostContext: Context = mContext
    private val contentView: View = View.inflate(
        hostContext,
        R.layout.liveroom_redpack_view_item,
        this
    )
    //类型
    var redpackType = 0
    /**
     * Replaced on every bind; while null, the notifications are skipped.
     */
    private var callback: EventCallback? = null
    //红包
    var redpacket: RedpacketModel? = null
    //是否已经和房间绑定
    var bound = false
        /**
         * Set true by bindRedpacket; set false by hide, by the auto-hide, and by an open response
         * for a packet not yet taken.
         */
        private set
    /**
     * Replaced on each startCountdown, after the previous subscription is disposed.
     */
    private var timerDisposable: Disposable? = null
    //倒计时结束后隐藏红包UI的秒数
    var autoHideSeconds = 10L
    //激活状态
    var active = true
    // The pending auto-hide of the packet in the open state, if any.
    private var autoHide: Runnable? = null
    private val scaleAnimation by lazy {
        ScaleAnimation(
            1f, 1.2f,
            1f, 1.2f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 800L
            interpolator = DecelerateInterpolator()
        }
    }

    /**
     * 绑定缓存的红包
     */
    fun bindRedpacket(item: RedpacketModel, callback: EventCallback?) {
        // An auto-hide still pending from the packet shown here before must not hide this one.
        removeCallbacks(autoHide)
        redpackType = item.type
        redpacket = item
        this.callback = callback
        bound = true
        // Stays disabled until showOpenState, so clicks during the countdown do nothing.
        viewBack.isEnabled = false
        tvFansTimer.visibility = VISIBLE
        when (redpackType) {
            // This branch leaves imgFollowIcon untouched, so it keeps whatever visibility a
            // previous bind set.
            1 -> {//接力红包
                tvCountDown.visibility = GONE
                viewBack.setBackgroundResource(R.drawable.live_btn_re)
            }
            2 -> {//关注红包
                tvCountDown.visibility = VISIBLE
                imgFollowIcon.visibility = VISIBLE
                viewBack.setBackgroundResource(R.drawable.live_btn_red_box)
            }
            else -> {//守护团员团座加团红包
                tvCountDown.visibility = VISIBLE
                imgFollowIcon.visibility = GONE
                viewBack.setBackgroundResource(R.drawable.live_btn_red_box)
            }
        }
        viewBack.setOnClickListener {
            openRedpack()//点击红包
        }

        // Visibility is left as it is until the time arrives; startCountdown and showOpenState
        // both make the view visible.
        fetchServerTime()//获取当前的时间
    }

    fun reset() {

    }

    /**
     * 将红包隐藏
     */
    fun hide() {
        bound = false
        visibility = GONE
        cancelCountdown()
    }

    /**
     * 根据红包标识 判断当前红包是否失效
     */
    fun hideIfFlagMatches(flag: String): Boolean {
        val redpacketTemp = redpacket
        // Kotlin's nullable equals returns false when there is no packet, because flag is
        // non-null.
        if (redpacketTemp?.flag.equals(flag)) {
            hide()
            return true
        }

        return false
    }

    /**
     * 获取服务器时间
     */
    private fun fetchServerTime() {
        // The first lambda connects and returns the response Date header in milliseconds; the
        // second lambda receives that value.
        RxUtil.async(
            "http://www.baidu.com", Function<String, Long> { t ->
                val uRLConnection: URLConnection =
                    NBSInstrumentation.openConnection(URL("http://www.baidu.com").openConnection()) //百度
                uRLConnection.connect()
                // URLConnection.getDate returns 0 when the header is missing, so diff then equals
                // min_open_time itself.
                val sercverTs: Long = uRLConnection.getDate()
                return@Function Date(sercverTs).time
            }) { l ->
            redpacket?.let { model ->
                val diff: Long = model.min_open_time.toLong() - (l / 1000)
                // Measured from this fetch, e.g. endTS 1020 at the same server time gives 25;
                // showOpenState waits that many seconds from when it runs.
                autoHideSeconds = model.endTS.toLong() - (l / 1000)
                // Zero or negative means the opening time has already passed.
                if (diff > 0) {
                    startCountdown(diff)
                } else {
                    showOpenState()
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(countDown: Long) {
        visibility = VISIBLE
        cancelCountdown()
        // Each emission above zero shows the remaining seconds; an emission of 0 or less switches
        // to the open state, and an error only reports onExpired.
        timerDisposable = RxTimer.countDown(countDown.toInt()).subscribe(
            { aLong ->
                if (aLong <= 0) {
                    showOpenState()
                } else {
                    tvFansTimer.text = "$aLong S"
                }
            },
            { throwable ->
                if (callback != null) {
                    callback?.onExpired(this@RedpackItemView)
                }
            }
        )
    }

    private fun cancelCountdown() {
        // The isDisposed check skips disposing twice.
        if (null != timerDisposable && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    /**
     * 显示可点击开启状态
     */
    private fun showOpenState() {
        visibility = VISIBLE
        viewBack.isEnabled = true
        // Non-null on both paths here, since fetchServerTime only proceeds when redpacket is set.
        val kotlinRedPacketModel: RedpacketModel = redpacket!!
        if (kotlinRedPacketModel.isIs_get()) {
            tvFansTimer.text = "已领取"
        } else {
            tvFansTimer.text = "开启"
        }
        // Kept in a field so bindRedpacket and onDetachedFromWindow can remove it.
        autoHide = Runnable {
            bound = false
            visibility = GONE
            if (callback != null) {
                callback?.onAutoHidden(this@RedpackItemView)
            }
        }
        // e.g. 25 hides the view 25000 ms later; a zero or negative value runs the Runnable
        // without waiting.
        postDelayed(autoHide, autoHideSeconds * 1000)
    }

    private fun openRedpack() {
        if (!Utility.checkFastDoubleClick2()) {
            return
        }
        val model = redpacket
        if (model != null) {
            val redEnvelopesReposity: RedEnvelopesReposity =
                ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
            val uid: Int = UserInfoManager.getUserId()
            // Keyed by the current user id and packet flag; the callback uses the captured model
            // for the flag and type, but redpacket!! reads whatever is bound when the response
            // arrives.
            redEnvelopesReposity.openRoomRedPack(uid, model.flag)
                .subscribe({ commonParseModel ->
                    if (commonParseModel != null) {
                        if (commonParseModel.isSuccess()) {
                            val flagKey: String =
                                model.flag.substring(2, model.flag.length - 11)
                            callback?.onOpened(
                                flagKey,
                                commonParseModel.data as RoomRedpackOpenResult, redpackType
                            )
                        }
                        // Runs after the success check: an already-taken packet shows the dialog
                        // with code 101, otherwise the response marks the packet taken and the
                        // dialog shows the response code.
                        if (redpacket!!.isIs_get()) {
                            val kotlinRedPacketModel = commonParseModel.data as RoomRedpackOpenResult
                            GetRedDialogFragment(
                                101,
                                kotlinRedPacketModel, model.type
                            ).show(
                                (hostContext as FragmentActivity).getSupportFragmentManager(),
                                "GetRedDialogFragment"
                            )
                        } else {
                            // Unbound but still visible, showing the taken text.
                            bound = false
                            redpacket!!.setIs_get(true)
                            tvFansTimer.text = "已领取"
                            val kotlinRedPacketModel = commonParseModel.data as RoomRedpackOpenResult
                            GetRedDialogFragment(
                                commonParseModel.code,
                                kotlinRedPacketModel, model.type
                            ).show(
                                (hostContext as FragmentActivity).getSupportFragmentManager(),
                                "GetRedDialogFragment"
                            )
                        }
                    }
                }, { throwable ->
                    if (redpackType == 1 && throwable is RenovaceException && throwable.errorCode == 405) {
                        // Only type 1 packets route error code 405 to the callback; every other
                        // error shows the throwable's message as a toast.
                        if (callback != null) {
                            callback?.onErrorCode(405)
                        }
                    } else {
                        ToastUtil.show(context, throwable?.message)
                    }
                })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown and the pending auto-hide so neither updates a detached view.
        cancelCountdown()
        removeCallbacks(autoHide)
    }

    /**
     * 点击回调
     */
    interface EventCallback {
        /**
         * 红包领取成功回调
         */
        fun onOpened(flag: String, result: RoomRedpackOpenResult, type: Int)

        /**
         * 红包已经失效（过期）
         */
        fun onExpired(item: RedpackItemView)

        /**
         * 红包倒计时结束并且已经隐藏
         */
        fun onAutoHidden(item: RedpackItemView)

        /**
         * openRedpack calls this with 405 for type 1 packets.
         */
        fun onErrorCode(code: Int)
    }

}
