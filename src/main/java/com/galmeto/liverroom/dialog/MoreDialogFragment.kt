/*
 * Shows a bottom-anchored, undimmed menu of live-room actions and turns each tap into a state
 * change plus a callback from getLiverRoomUiCall(CallManager.uiCall). A LiverRoomSession must be
 * bound with bindLiverRoomSession before the view is set up, because observeData and onClick both
 * dereference it with !!. observeData sets the initial labels and icons from the session flags,
 * the stored "mirror" preference and the global TopNotifyAnimDanmu.isOpen flag. onClick flips the
 * matching flag on the shared session or global, notifies the UI callback with the new value, and
 * mostly dismisses the dialog so the next open rebuilds the labels.
 */
package com.galmeto.liverroom.dialog

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.danmaku.view.TopNotifyAnimDanmu
import com.galmeto.liverroom.R
import com.galmeto.liverroom.ext.getLiverRoomUiCall
import com.galmeto.liverroom.mailbox.MailboxMainDialog
import com.galmeto.liverroom.session.LiverRoomSession

@NBSInstrumented
class MoreDialogFragment : BaseVmDialogFragment(), View.OnClickListener  {

    /**
     * Its isFlagTwo, isFlagThree and isFullMode flags decide the labels shown and are flipped in
     * place on click, so the changes outlive this dialog.
     */
    var liverRoomSession: LiverRoomSession? = null

    var contentView: View? = null

    /**
     * observeData reads this only once, so set it before the view is built; true shows the mail
     * dot.
     */
    var showMailPot = false
    /**
     * The default true is used only when the "mirror" key is missing from preferences; observeData
     * reloads it from storage.
     */
    var mirror = true

    init {
        withCancelOnTouchOutside(true)
        withGravity(Gravity.BOTTOM)
        withWindowAnimations(R.style.dialogAnimBottom)
    }

    companion object {
        fun newInstance() : MoreDialogFragment {
            return MoreDialogFragment()
        }
    }

    /**
     * Call this before the dialog is shown; without it observeData throws on the first !!
     * dereference.
     */
    fun bindLiverRoomSession(liverRoomSession: LiverRoomSession) {
        this.liverRoomSession = liverRoomSession
    }

    override fun getLayoutId(): Int {
        return R.layout.more_liver_dialog
    }

    /**
     * A dim amount of 0 keeps the room visible behind the menu; this is done in onStart because
     * the dialog and its window exist by then.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val windowParams = window!!.attributes
        windowParams.dimAmount = 0.0f // 设置黑暗度
        window.attributes = windowParams
    }

    override fun clearViewCache() {

    }

    override fun initViews() {

    }

    /**
     * The click listeners and initial labels are set here rather than in initViews, and all views
     * are looked up again on each use instead of being cached.
     */
    override fun observeData() {
        contentView = view
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMirror).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llShare).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCapture).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llTextSize).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMute).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llRoomManger).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llFullMode).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llTopDanmu).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAlarmSound).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlMailBox).setOnClickListener(this)
        // The capture entry is shown only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            requireView().findViewById<LinearLayout>(R.id.llCapture).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llCapture).visibility = View.GONE
        }
        // When isFlagTwo is true, the label and icon come from the room_btn_mute set; otherwise
        // they come from room_btn_mute_un.
        if (liverRoomSession!!.isFlagTwo) {
            requireView().findViewById<TextView>(R.id.tvMute).text ="开麦"
            requireView().findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.room_btn_mute)
        } else {
            requireView().findViewById<TextView>(R.id.tvMute).text =  "闭麦"
            requireView().findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.room_btn_mute_un)
        }

        if (liverRoomSession!!.isFlagThree) {
            requireView().findViewById<TextView>(R.id.tvSize).text = "小字幕"
            requireView().findViewById<ImageView>(R.id.ivSize).setImageResource(R.drawable.room_btn_typeface_small)
        }else {
            requireView().findViewById<TextView>(R.id.tvSize).text = "大字幕"
            requireView().findViewById<ImageView>(R.id.ivSize).setImageResource(R.drawable.room_btn_typeface_big)
        }
        // The stored value wins; the field's current value is only the fallback, which is true on
        // first use.
        mirror = SpUtil.get(SPConstant.AppConfig.spName).getBoolean("mirror",mirror)

        if (!liverRoomSession!!.isFullMode) {
            requireView().findViewById<TextView>(R.id.tvFullMode).text = "全屏聊天"
            requireView().findViewById<ImageView>(R.id.ivFullMode).setImageResource(R.drawable.room_btn_full_screen)
        }else {
            requireView().findViewById<TextView>(R.id.tvFullMode).text = "标准模式"
            requireView().findViewById<ImageView>(R.id.ivFullMode).setImageResource(R.drawable.room_btn_normal_screen)
        }
        updateDanmuViews()

        // This only turns the dot on; it is hidden again when the mailbox entry is tapped.
        if (showMailPot == true) {
            requireView().findViewById<ImageView>(R.id.ivMailPot).visibility = View.VISIBLE
        }
    }

    /**
     * Reflects the global TopNotifyAnimDanmu.isOpen flag, so every instance of this dialog shows
     * the same floating-banner state.
     */
    private fun updateDanmuViews() {
        if (TopNotifyAnimDanmu.isOpen) {
            requireView().findViewById<TextView>(R.id.tvDanmu).text = "关闭飘屏"
            requireView().findViewById<ImageView>(R.id.ivDanmu).setImageResource(R.drawable.room_btn_scroll_shut)
        } else {
            requireView().findViewById<TextView>(R.id.tvDanmu).text = "开启飘屏"
            requireView().findViewById<ImageView>(R.id.ivDanmu).setImageResource(R.drawable.room_btn_scroll_open)

        }
    }

    /**
     * Uses the shared LoadingDialog singleton tied to the host activity, not a dialog owned by
     * this fragment.
     */
    override fun setLoading(loading: Boolean) {
        if(loading){
            LoadingDialog.getInstance().showLoadingDialog(getActivity())
        }else{
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    /**
     * Each branch looks up a view by id and compares it with v in order, so the first matching id
     * handles the tap.
     */
    override fun onClick(v: View) {
        if(v == requireView().findViewById<View>(R.id.llSwitch)) {
            // Every callback getter may return null; in that case the tap only dismisses.
            getLiverRoomUiCall(CallManager.uiCall).switchCallback()?.invoke()
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llMirror)) {
            // Flip, persist, then notify with the new value: for example, stored true becomes
            // false, false is saved under "mirror", and false is passed to mirrorCallback.
            mirror = !mirror
            SpUtil.get(SPConstant.AppConfig.spName).put("mirror",mirror)
            getLiverRoomUiCall(CallManager.uiCall).mirrorCallback()?.invoke(mirror)
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llShare)){
            getLiverRoomUiCall(CallManager.uiCall).shareCallback()?.invoke()
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llCapture)){
            getLiverRoomUiCall(CallManager.uiCall).captureCallback()?.invoke()
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llTextSize)) {
            // The flag is flipped before the callback, so the callback gets the new size state,
            // and the next open shows the opposite label.
            liverRoomSession!!.isFlagThree = !liverRoomSession!!.isFlagThree
            getLiverRoomUiCall(CallManager.uiCall).textSizeCallback()?.invoke(liverRoomSession!!.isFlagThree)
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llMute)) {
            // isFlagTwo is flipped before muteCallback, so the callback receives the new mute
            // state.
            liverRoomSession!!.isFlagTwo = !liverRoomSession!!.isFlagTwo
            getLiverRoomUiCall(CallManager.uiCall).muteCallback()?.invoke(liverRoomSession!!.isFlagTwo)

            if (liverRoomSession!!.isFlagThree) {
                requireView().findViewById<TextView>(R.id.tvSize).text = "小字幕"
                requireView().findViewById<ImageView>(R.id.ivSize).setImageResource(R.drawable.room_btn_typeface_small)
            }else {
                requireView().findViewById<TextView>(R.id.tvSize).text = "大字幕"
                requireView().findViewById<ImageView>(R.id.ivSize).setImageResource(R.drawable.room_btn_typeface_big)
            }
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llRoomManger)) {
            //房间管理
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.userId,"3","zbjgl").subscribe({ }, { })
            // The statistics request just above fires with empty success and error handlers, so
            // navigation goes ahead whatever its result.
            PRouter.navigate(getActivity(), "/userCenter/roomManager")
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llFullMode)) {//全屏模式
            //PK模式下不让切换
            var session = LivingRoomManager.getRoomSession() as LiveRoomSession?
            if (session?.isAutoPlay == true) {
                // Returning before dismiss leaves the menu open after the toast.
                ToastUtil.show(AppCache.getContext(), "PK状态下无法切换")
                return
            }
            // Switching needs a live-room session whose state is exactly 0; a missing session
            // gives a null state and is rejected too, so a state of 1 only shows the toast and
            // keeps the menu open.
            session = LivingRoomManager.getRoomSession() as LiveRoomSession?
            val state = session?.state
            if (state == null || state != 0) {
                ToastUtil.show(AppCache.getContext(), "该房间无法切换")
                return
            }
            // The session flag is flipped first, so fullModeCallback and the next observeData both
            // see the new mode.
            liverRoomSession!!.isFullMode = !liverRoomSession!!.isFullMode
            getLiverRoomUiCall(CallManager.uiCall).fullModeCallback()?.invoke(liverRoomSession!!.isFullMode)
            updateDanmuViews()
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.llTopDanmu)) {//飘屏开关
            // The same state == 0 rule as for full mode applies to the banner toggle.
            val session = LivingRoomManager.getRoomSession() as LiveRoomSession?
            val state = session?.state
            if (state == null || state != 0) {
                ToastUtil.show(AppCache.getContext(), "当前房间不可用")
                return
            }
            // Labels are not refreshed here because the dialog closes, and observeData reads the
            // flag again on the next open.
            TopNotifyAnimDanmu.isOpen = !TopNotifyAnimDanmu.isOpen
            dismiss()
        } else if (v == requireView().findViewById<View>(R.id.tvAlarmSound)) {//开播提醒铃声
            // This entry navigates without dismissing, so the menu is still there on return.
            PRouter.navigate(context, "/userCenter/liveAlarm")
        } else if (v == requireView().findViewById<View>(R.id.rlMailBox)) {//飘屏邮箱
            // The dot is hidden and mailCallback(false) is sent before the mailbox opens as a
            // child dialog; this menu stays open underneath it.
            requireView().findViewById<ImageView>(R.id.ivMailPot).visibility = View.GONE
            getLiverRoomUiCall(CallManager.uiCall).mailCallback()?.invoke(false)
            MailboxMainDialog().show(childFragmentManager)
        }
    }

}
