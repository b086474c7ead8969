/*
 * Prepares a streamer's live broadcast: it collects the room options (password, mirror, camera,
 * beauty and the room-type checkboxes), runs a three-second countdown, then fills the
 * LiverRoomSession and hands it to LivingRoomManager.joinRoom. The fragment registers itself as a
 * RoomStatusMonitor in setupContent and unregisters in onDestroy. When the room reports an update,
 * it sends a group broadcast for rooms without a password and hides its own view. A view model
 * shared with the activity drives the first-live notice dialog and the activity checkbox; that
 * dialog's web page, opened with requestCode, can also start the room through
 * handleActivityResult. Preferences keep the mirror choice and a one-time alarm hint.
 */
package com.galmeto.liverroom.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.base_mvvm.mvvm.BaseVmFragment
import com.meldenix.vm.ActivityVmFac
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.msg.MessageSender
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.liverroom.R
import com.galmeto.liverroom.dialog.LiverDialog
import com.galmeto.liverroom.ext.getLiverRoomUiCall
import com.galmeto.liverroom.session.LiverRoomSession
import com.galmeto.liverroom.vm.LiverRoomVm
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements RoomStatusMonitor so LivingRoomManager can call back on room events; only
 * onRoomUpdate acts on them, and the other callbacks forward to the interface defaults or do
 * nothing.
 */
class LivePrepareFragment : BaseVmFragment(), RoomStatusMonitor {
    /**
     * Set true only by the OK button and false only by the close button; decides whether the typed
     * code goes into secretCode and what roomSession.isReady becomes.
     */
    private var passwordEnabled: Boolean = false
    /**
     * Defaults to true, but initView overwrites it with the stored "mirror" preference and uses
     * this value only as the fallback.
     */
    private var mirrorEnabled: Boolean = true
    /**
     * Tracks whether the beauty listener was last told true, so a tap on the root view sends false
     * only once.
     */
    private var beautyEnabled: Boolean = false
    /**
     * Never assigned in this class; it must be set from outside before startLiveRoom runs, because
     * that method writes into it.
     */
    lateinit var roomSession: LiverRoomSession

    /**
     * Notice dialog created by showNoticeDialog; handleActivityResult asserts it is non-null
     * before dismissing it.
     */
    var dialog: LiverDialog? = null
    /**
     * Holds the countdown coroutine so onDestroy can cancel it.
     */
    var countdownJob: Job? = null
    /**
     * Scoped to the activity's ViewModelStore, so this fragment shares one LiverRoomVm with the
     * host activity; the factory receives the application, the activity's intent extras and the
     * activity.
     */
    private val viewModel: LiverRoomVm by createViewModelLazy(
        LiverRoomVm::class,
        { requireActivity().viewModelStore },
        {
            val act = requireActivity()
            ActivityVmFac(act.application, act.intent.extras, act)
        }
    )

    /**
     * Passed to the web page navigation in showNoticeDialog and checked again in
     * handleActivityResult; the two must match for the room to start from that path.
     */
    private val requestCode = 10001
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_prepare
    }

    /**
     * isFirstLiveLiveData shows the notice dialog only when it emits true, while
     * configMutableLiveData may reveal the activity checkbox.
     */
    override fun observeLiveData() {
        viewModel.isFirstLiveLiveData.observe(this) {
            showNoticeDialog(this, it)
        }
        // The config value is asserted non-null before it reaches showActivityIcon.
        viewModel.configMutableLiveData.observe(this) {
            showActivityIcon(this, it!!)
        }

    }

    /**
     * Registers with LivingRoomManager; the matching removal happens in onDestroy.
     */
    override fun setupContent() {
        initView()
        LivingRoomManager.addMonitor(this)
    }

    /**
     * Shows or cancels the shared LoadingDialog singleton according to the flag.
     */
    override fun setLoading(it: Boolean) {
        if (it) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    /**
     * GpsTracker starts here, before any view exists; startLiveRoom later copies whatever
     * latitude, longitude and address it holds at that moment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        startLocationTracking()
    }

    private fun startLocationTracking() {
        GpsTracker.start()
    }

    /**
     * Wires every control on the preparation screen; because it uses requireView(), it must run
     * after the view is created.
     */
    override fun initView() {
        // With nothing stored, the field's default of true is kept.
        mirrorEnabled = SpUtil.getSp(SPConstant.AppConfig.spName).getBoolean("mirror", mirrorEnabled)
        // The "shouldShow" flag defaults to true and is cleared at once, so the alarm hint appears
        // only on the first run; while it is visible, it also blocks the start button.
        if (SpUtil.getSp(SPConstant.AppConfig.spName).getBoolean("shouldShow", true)) {
            SpUtil.getSp(SPConstant.AppConfig.spName).putBoolean("shouldShow", false)
            requireView().findViewById<ImageView>(R.id.imgAlarmSound).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imgAlarmSound).visibility = View.GONE
        }
        //是否镜像
        requireView().findViewById<ImageView>(R.id.ivMirror).setOnClickListener {
            // Flips and stores the mirror state, then passes the new value to the mirror listener
            // if one is registered.
            mirrorEnabled = !mirrorEnabled
            SpUtil.getSp(SPConstant.AppConfig.spName).putBoolean("mirror", mirrorEnabled)
            CallManager.instance.getLiverRoomUiCall().mirrorListener
                ?.invoke(mirrorEnabled)
        }
        //切换摄像头
        requireView().findViewById<ImageView>(R.id.ivCamera).setOnClickListener {
            CallManager.instance.getLiverRoomUiCall().switchCameraListener
                ?.invoke()
        }
        //控制设置密码
        requireView().findViewById<LinearLayout>(R.id.llPwdContro).setOnClickListener {
            // Opens or closes the password panel without changing passwordEnabled.
            if (requireView().findViewById<LinearLayout>(R.id.llPwd).getVisibility() == View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.llPwd).setVisibility(View.GONE)
            else
                requireView().findViewById<LinearLayout>(R.id.llPwd).setVisibility(View.VISIBLE)
        }
        //关闭设置密码
        requireView().findViewById<ImageView>(R.id.tvPwdClose).setOnClickListener {
            // Turns private mode off and restores the tip text and close icon to their non-private
            // look.
            passwordEnabled = false
            requireView().findViewById<ImageView>(R.id.tvPwdClose).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPwdTip)
                .setText("私密直播")
            requireView().findViewById<EditText>(R.id.etInputPwd).setText("")
        }
        //确认设置密码
        requireView().findViewById<TextView>(R.id.tvPwdOk).setOnClickListener {
            // Confirms private mode by hiding the panel, showing the close icon and setting
            // passwordEnabled; this button is enabled only once six characters are typed.
            requireView().findViewById<LinearLayout>(R.id.llPwd).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvPwdClose).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPwdTip)
                .setText("私密直播已开启")
            passwordEnabled = true
            SoftInputUtil.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etInputPwd))
        }
        //是否开启美颜
        requireView().findViewById<ImageView>(R.id.ivUseBeauty).setOnClickListener {
            // This only ever turns beauty on; the root-view click handler below turns it off.
            CallManager.instance.getLiverRoomUiCall().beautyListener
                ?.invoke(true)
            beautyEnabled = true
        }

        //是否交友房
        UserInfoManager.getUserInfo()?.let {
            // For signer_type "2", the room type is fixed to cbMkf: the activity and password
            // controls are hidden, and cbMkf is checked and locked.
            if (it.signer_type == "2") {
                requireView().findViewById<CheckBox>(R.id.cbActive).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llPwdContro).visibility = View.GONE
                requireView().findViewById<CheckBox>(R.id.cbMkf).isChecked = true
                requireView().findViewById<CheckBox>(R.id.cbMkf)
                    .setText("交友房:开")
                requireView().findViewById<CheckBox>(R.id.cbMkf).isEnabled = false
            }
        }

        // cbMkf, cbActive and cbFull act as a mutually exclusive group: checking one unchecks the
        // other two, while unchecking leaves the rest alone. For example, checking cbFull while
        // cbMkf is on turns cbMkf off, and cbMkf's own listener then switches its label to the off
        // text.
        requireView().findViewById<CheckBox>(R.id.cbMkf)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbActive).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbFull).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbMkf)
                        .setText("交友房:开")
                } else {
                    requireView().findViewById<CheckBox>(R.id.cbMkf)
                        .setText("交友房:关")
                }
            }

        requireView().findViewById<CheckBox>(R.id.cbActive)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbMkf).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbFull).isChecked = false
                }
            }

        requireView().findViewById<CheckBox>(R.id.cbFull)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbMkf).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbActive).isChecked = false
                }
            }

        requireView().findViewById<TextView>(R.id.btn_startLive).setOnClickListener {
            // While the one-time alarm hint is showing, a tap on start does nothing until the hint
            // is dismissed.
            if (requireView().findViewById<View>(R.id.imgAlarmSound).visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            //开播倒计时3、2、1，期间禁用其他操作
            countdownJob = lifecycleScope.launch(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.btn_startLive).setEnabled(false)
                requireView().findViewById<ImageView>(R.id.ivLiveStartCount).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLiveStartTip).visibility =
                    View.VISIBLE
                // Locks every control for the countdown, including the root view, whose click
                // turns beauty off.
                requireView().isClickable = false
                requireView().findViewById<ImageView>(R.id.ivMirror).isClickable = false
                requireView().findViewById<ImageView>(R.id.ivCamera).isClickable = false
                requireView().findViewById<LinearLayout>(R.id.llPwdContro).isClickable = false
                requireView().findViewById<ImageView>(R.id.tvPwdClose).isClickable = false
                requireView().findViewById<TextView>(R.id.tvPwdOk).isClickable = false
                requireView().findViewById<ImageView>(R.id.ivUseBeauty).isClickable = false
                requireView().findViewById<CheckBox>(R.id.cbActive).isEnabled = false
                requireView().findViewById<CheckBox>(R.id.cbMkf).isEnabled = false

                // Shows each of the three countdown images for 1000 ms, so the room is requested
                // about three seconds after the tap.
                requireView().findViewById<ImageView>(R.id.ivLiveStartCount)
                    .setImageResource(R.drawable.room_start_digital_img3_n)
                delay(1000)
                requireView().findViewById<ImageView>(R.id.ivLiveStartCount)
                    .setImageResource(R.drawable.room_start_digital_img2_n)
                delay(1000)
                requireView().findViewById<ImageView>(R.id.ivLiveStartCount)
                    .setImageResource(R.drawable.room_start_digital_img1_n)
                delay(1000)
                requireView().findViewById<ImageView>(R.id.ivLiveStartCount).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tvLiveStartTip).visibility = View.GONE
                // Restores the controls before starting; cbMkf stays disabled for signer_type "2",
                // matching initView.
                requireView().findViewById<TextView>(R.id.btn_startLive).setEnabled(true)
                requireView().isClickable = true
                requireView().findViewById<ImageView>(R.id.ivMirror).isClickable = true
                requireView().findViewById<ImageView>(R.id.ivCamera).isClickable = true
                requireView().findViewById<LinearLayout>(R.id.llPwdContro).isClickable = true
                requireView().findViewById<ImageView>(R.id.tvPwdClose).isClickable = true
                requireView().findViewById<TextView>(R.id.tvPwdOk).isClickable = true
                requireView().findViewById<ImageView>(R.id.ivUseBeauty).isClickable = true
                requireView().findViewById<CheckBox>(R.id.cbActive).isEnabled = true
                requireView().findViewById<CheckBox>(R.id.cbMkf).isEnabled =
                    UserInfoManager.getUserInfo()?.signer_type != "2"
                // The room is requested only after the full countdown, so cancelling countdownJob
                // earlier skips this call.
                startLiveRoom()
                Log.d("dev", "开播")
            }
        }

        // A tap on empty space turns beauty off, but only when it was turned on, so the listener
        // is not sent false again and again.
        view?.setOnClickListener {
            if (beautyEnabled) {
                CallManager.instance.getLiverRoomUiCall().beautyListener
                    ?.invoke(false)
                beautyEnabled = false
            }
        }

        // Six digit cells, filled in order from the single input field.
        val textViews = arrayOf(
            requireView().findViewById<TextView>(R.id.tvPwd1), requireView().findViewById<TextView>(
                R.id.tvPwd2
            ), requireView().findViewById<TextView>(R.id.tvPwd3), requireView().findViewById<TextView>(
                R.id.tvPwd4
            ), requireView().findViewById<TextView>(R.id.tvPwd5), requireView().findViewById<TextView>(
                R.id.tvPwd6
            )
        )
        requireView().findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object : TextWatcher {
            // Clears all six cells, then writes one character per cell. For input "1234", cells
            // one to four show 1, 2, 3 and 4, cells five and six stay empty, and OK stays disabled
            // because the length is not 6.
            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                for (e in textViews) {
                    e.setText("")
                }

                for (i in input.indices) {
                    textViews[i].setText(input[i].toString())
                }
                requireView().findViewById<TextView>(R.id.tvPwdOk).setEnabled(input.length == 6)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Opening the alarm settings also dismisses the first-run hint if it is still showing.
        requireView().findViewById<ImageView>(R.id.imgBeepUser).setOnClickListener {
            if (requireView().findViewById<View>(R.id.imgAlarmSound).visibility == View.VISIBLE) {
                requireView().findViewById<ImageView>(R.id.imgAlarmSound).visibility = View.GONE
                SpUtil.getSp(SPConstant.AppConfig.spName).putBoolean("shouldShow", false)
            }
            PRouter.navigate(
                context,
                "/userCenter/liveAlarm"
            )
        }
        // Tapping the hint dismisses it and keeps it from appearing again.
        requireView().findViewById<ImageView>(R.id.imgAlarmSound).setOnClickListener {
            SpUtil.getSp(SPConstant.AppConfig.spName).putBoolean("shouldShow", false)
            requireView().findViewById<ImageView>(R.id.imgAlarmSound).visibility = View.GONE

        }

    }

    /**
     * Only RESULT_OK together with the request code used by the notice dialog's web page dismisses
     * the dialog and starts the room directly, skipping the countdown.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            dialog!!.dismissDialog()
            startLiveRoom()
        }
    }

    /**
     * Copies the form and location state into roomSession and hands it to LivingRoomManager; the
     * outcome comes back through monitor callbacks such as onRoomUpdate.
     */
    private fun startLiveRoom() {
        // The code is taken from the field only when the password was confirmed; otherwise it is
        // empty. The close button also clears the field.
        roomSession.secretCode = if (passwordEnabled) requireView().findViewById<EditText>(R.id.etInputPwd).text.toString() else ""
        roomSession.latitude = GpsTracker.latitude
        roomSession.longitude = GpsTracker.longitude
        roomSession.address = GpsTracker.address
        roomSession.isMuted = requireView().findViewById<CheckBox>(R.id.cbFull).isChecked

        // With cbActive checked the state is activeState; otherwise a checked cbMkf gives
        // mkfState, and with neither checked defaultState is used.
        val state: Int = if (requireView().findViewById<CheckBox>(R.id.cbActive).isChecked) {
            LiveRoomSession.activeState
        } else if (requireView().findViewById<CheckBox>(R.id.cbMkf).isChecked) {
            LiveRoomSession.mkfState
        } else {
            LiveRoomSession.defaultState
        }
        roomSession.state = state
        // isReady mirrors passwordEnabled; onRoomUpdate reads it back so the open broadcast is
        // sent only for rooms without a password.
        roomSession.isReady = passwordEnabled
        //开始创建房间
        LivingRoomManager.joinRoom(roomSession)
    }

    companion object {

        /**
         * Builds and shows the dialog only for a first live; its confirm button opens the content
         * rules web page for a result, which handleActivityResult then receives.
         */
        private fun showNoticeDialog(fragment: LivePrepareFragment, isFirst: Boolean) {

            if (isFirst) {
                fragment.dialog = LiverDialog(fragment.activity)
                fragment.dialog!!.setClickListener(object : LiverDialog.OnClickListener {
                    override fun onSureClick() {
                        val webTransportModel = WebTransportModel()
                        val url: String =
                            EnvironmentConfig.HOST_WEB_URL + "/normal"
                        webTransportModel.url = url
                        webTransportModel.title = "直播封面内容规范"
                        val postcard = ARouter.getInstance()
                            .build("/web/web")
                            .withSerializable("web_url_model", webTransportModel)
                        postcard.navigation(fragment.activity, fragment.requestCode)
                    }

                })
                fragment.dialog!!.showDialog()
            }
        }

        /**
         * Reveals cbActive when the config enables it and the user is not signer_type "2"; it
         * never hides the checkbox.
         */
        private fun showActivityIcon(fragment: LivePrepareFragment, configBean: ConfigBean) {
            if (configBean.isIsShowActivityIcon) {
                if (UserInfoManager.getUserInfo()?.signer_type != "2") {
                    fragment.requireView().findViewById<CheckBox>(R.id.cbActive).visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Cancels a countdown that is still running and unregisters from LivingRoomManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        LivingRoomManager.removeMonitor(this)

    }

    /**
     * Forwards to the interface default only.
     */
    override fun onRoomCreate(roomSession: RoomSession) {
        super.onRoomCreate(roomSession)
    }

    /**
     * Returns early when the guild has no group id; otherwise it sends a LiveOpenBroadcastMessage
     * to that group conversation. On success it marks the conversation read, with callbacks that
     * ignore the result; on failure it logs the error code followed directly by the message.
     */
    fun sendBroadcastMessage(model: LiveModel) {
        if (TextUtils.isEmpty(GuildInfoManager.getGroupId())) {
            return
        }
        val message: IMMessage<*> = LiveOpenBroadcastMessage(model)
        val service = TIMManager.getInstance()
            .getConversation(TIMConversationType.Group, GuildInfoManager.getGroupId())
        MessageSender.sendMessage(service, message, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(timMessage: TIMMessage) {
                LogUtil.error("发送开播提醒消息成功")
                service.setReadMessage(null, object : TIMCallBack {
                    override fun onError(i: Int, s: String?) {}
                    override fun onSuccess() {}
                })
            }

            override fun onError(i: Int, s: String) {
                LogUtil.e("发送开播提醒消息失败 $i$s")
            }
        })
    }

    /**
     * Room entry needs no work on this screen.
     */
    override fun onRoomEnter(roomSession: RoomSession) {

    }

    /**
     * Only a room without a password that has a liveModel sends the group broadcast; every update
     * then hides this fragment's root view if it still exists.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        if (!(roomSession as LiverRoomSession).isReady) {
            if (roomSession.liveModel != null)
                sendBroadcastMessage(roomSession.liveModel!!)
        }
        if (view != null) {
            view!!.visibility = View.GONE
        }
    }

    /**
     * Forwards to the interface default only.
     */
    override fun onStatusChanged(status: Int, roomSession: RoomSession) {
        super.onStatusChanged(status, roomSession)
    }

    /**
     * Forwards to the interface default only.
     */
    override fun onResumeFromMin(roomSession: RoomSession) {
        super.onResumeFromMin(roomSession)
    }

    /**
     * Forwards to the interface default only.
     */
    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
    }

    /**
     * Forwards to the interface default only, including when the session is null.
     */
    override fun onRoomSessionSet(roomSession: RoomSession?) {
        super.onRoomSessionSet(roomSession)
    }

    /**
     * Forwards to the interface default only.
     */
    override fun onRoomClose() {
        super.onRoomClose()
    }

    /**
     * Attach and detach events are ignored on this screen.
     */
    override fun onRoomAttach() {

    }

    override fun onRoomDetach() {

    }


}
