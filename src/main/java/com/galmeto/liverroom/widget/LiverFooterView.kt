/*
 * A footer bar for the liver room that turns button taps into room UI callbacks taken from
 * CallManager and keeps a few indicators in step with room state. Taps on the message, beauty, PK,
 * close-PK, more and gift buttons go through onClick. There, the PK button's action depends on
 * pkState, which setState records. The new-mail flag arrives through a listener registered during
 * init and is handed on when More is tapped. refreshView builds a popup tip once, anchors it to
 * rlMsg and closes it 3000 ms after each show.
 */
package com.galmeto.liverroom.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import com.fenrinor.asbroom.RoomSession
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.utils.Utility
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.widget.FooterView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.ext.getLiverRoomUiCall
import kotlinx.android.synthetic.main.view_liver_footer.view.*

class LiverFooterView(context: Context) : FooterView(context, null, 0) {

    lateinit var view: View
    var popupWindow: PopupWindow? = null
    // This is set both by the listener (through updateNewMailTip) and by setNewMailTip, and it is
    // sent with the More click.
    private var newMailTip = false

    init {
        initViews()
    }

    override fun getLayoutId() = R.layout.view_liver_footer

    override fun onInit() {
    }

    private fun initViews() {
        ivPrivateMessage.setOnClickListener(this)
        ivNewPot.setOnClickListener(this)
        ivBeauty.setOnClickListener(this)
        rlPkRoot.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivPk.setOnClickListener(this)
        ivGift.setOnClickListener(this)
        ivClosePk.setOnClickListener(this)
        //活动
        ivActive.setOnClickListener {
            CallManager.uiCall.commonRoomUiCall().onActiveClick()?.invoke()
        }
        //红包粉丝
        ivRedMoneyFans.setOnClickListener {
            CallManager.uiCall.commonRoomUiCall().onRedPacketFansClick()?.invoke()
        }
        // Each Boolean pushed by the liver room UI call both stores the flag and updates the tip
        // icon.
        CallManager.uiCall.getLiverRoomUiCall().setNewMailTipListener {
            updateNewMailTip(it)
        }
    }

    fun updateNewMailTip(i: Boolean) {
        newMailTip = i
        // Visibility is read before it is changed below, so a tip that is only now appearing does
        // not shake, while one already showing shakes even when i is false. CycleInterpolator(3f)
        // swings it about 10 px either side of rest three times in 1000 ms.
        if (ivNewMailTip.visibility == View.VISIBLE) {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                ivNewMailTip, "translationX", 0f, 10f
            )
            animator.duration = 1000
            animator.interpolator = CycleInterpolator(3f)
            animator.start()
        }
        ivNewMailTip.visibility = if (i) View.VISIBLE else View.GONE
    }

    fun setPkRootVisible(z: Boolean) {
        rlPkRoot.visibility = if (z) View.VISIBLE else View.GONE
    }

    fun setNewPotVisible(z: Boolean) {
        ivNewPot.visibility = if (z) View.VISIBLE else View.GONE
    }

    // This only stores the flag; unlike updateNewMailTip it leaves the tip view as it is.
    fun setNewMailTip(i: Boolean) {
        this.newMailTip = i
    }

    fun isNewMailTip() = newMailTip

    // The default of 1 lets the PK button work before any setState call.
    var pkState: Int = 1

    // Each show increments this, so a delayed dismiss can tell whether it belongs to the latest
    // show.
    private var tipShowCount = 0

    override fun refreshView() {
        setNewPotVisible(true)
        // The popup and its view are built only on the first call, or if either is missing. After
        // that, the same window is reused.
        if (popupWindow == null || !this::view.isInitialized) {
            view = LayoutInflater.from(context).inflate(R.layout.tip_online, null)
            view.findViewById<ImageView>(R.id.ivTip).setOnClickListener {
                popupWindow!!.dismiss()
            }
            popupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
        }
        //防止快速点击多次申请 多次弹出
        if (popupWindow!!.isShowing) {
            return
        }
        // The offsets shift the popup 20 dp left and 80 dp up from its drop-down position under
        // rlMsg.
        popupWindow!!.showAsDropDown(rlMsg, -Utility.dp2px(20f, view), -Utility.dp2px(80f, view), Gravity.CENTER)
        // This dismiss is scheduled on every show. A dismiss left over from an earlier show is
        // skipped.
        val shown = ++tipShowCount
        // For example, a show at 0 s sets the count to 1 and a second show at 2 s sets it to 2.
        // The callback at 3 s sees 1 ≠ 2 and does nothing, and the popup closes at 5 s.
        MainThreadHelper.postDelayed({
            if (shown == tipShowCount) popupWindow!!.dismiss()
        }, 3000)

    }

    override fun onRoomSessionSet(roomSession: RoomSession?) {
        super.onRoomSessionSet(roomSession)
        // These checks run after super.onRoomSessionSet and read session, not the roomSession
        // argument; the gift button shows only for liveType 0.
        if (session.hasActivity()) {
            ivActive.visibility = View.VISIBLE
        } else {
            ivActive.visibility = View.GONE
        }
        if (session.liveType() == 0) {
            ivGift.visibility = View.VISIBLE
        } else {
            ivGift.visibility = View.GONE
        }
    }

    // A value other than 1, 2 or 3 is still stored in pkState but changes neither icon; with such
    // a value, tapping ivPk does nothing.
    override fun setState(g: Int) {
        val state = g
        pkState = state
        when (state) {
            1 -> {//正常
                ivPk.setImageResource(R.drawable.room_btn_pk_n)
                ivClosePk.visibility = View.GONE
            }
            2 -> {//禁用
                ivPk.setImageResource(R.drawable.room_btn_pk_d)
                ivClosePk.visibility = View.GONE
            }
            3 -> {//PK中
                ivPk.setImageResource(R.drawable.room_btn_pk_n)
                //pk关闭
                ivClosePk.visibility = View.VISIBLE
            }
        }
    }

    override fun updateLinkMicList(members: List<LinkMicInfoBean>) {
        linkStatusView.updateMembers(members)
    }

    // Callbacks are invoked with ?.invoke, so a null callback is skipped. super.onClick then runs
    // for every tap, including those handled here.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPrivateMessage -> {
                CallManager.uiCall.commonRoomUiCall().onPrivateMessageClick()?.invoke()
            }
            R.id.ivBeauty -> {
                CallManager.uiCall.getLiverRoomUiCall().onBeautyClick()?.invoke(true)
            }
            R.id.ivPk -> {
                // Only state 1 opens PK. Only state 3 (in PK) shows the
                // 当前正在PK toast.
                if (pkState == 1)
                    CallManager.uiCall.getLiverRoomUiCall().onPkClick()?.invoke()
                else if (pkState == 3)
                    ToastUtil.show(context, "当前正在PK")
            }
            R.id.ivClosePk -> {
                CallManager.uiCall.getLiverRoomUiCall().onClosePkClick()?.invoke()
            }
            R.id.ivMore -> {
                CallManager.uiCall.getLiverRoomUiCall().onMoreClick()?.invoke(newMailTip)
            }
            R.id.ivGift -> {
                CallManager.uiCall.getLiverRoomUiCall().onGiftClick()?.invoke()
            }
        }
        super.onClick(v)
    }
}
