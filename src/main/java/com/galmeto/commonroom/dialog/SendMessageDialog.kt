/*
 * Shows a bottom-anchored input dialog that sends text into the current live room as a public chat
 * line, a whisper ("pillow") to a target user, a paid danmaku barrage, or a preset transfer tag.
 * showDialog stores the target, room and flags, and then shows the dialog. observeData wires the
 * input box, the radio group and the emoji/tag panel helper. About 300 ms later restoreInputState
 * focuses the input, inserts any @mention, checks the radio for defaultMsgtype and asks the view
 * model for prices and transfer tags; the initViews observers store those. onCheckedChanged
 * adjusts hints and input state per tab; sendMessage validates, dispatches to one sender and
 * dismisses, and onDismiss resets the tab to public chat and saves it in prevCheckId for the next
 * show with type 0.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.meldenix.vm.lazyVm
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImCallback
import com.quararen.im.ImMsgDispatcher
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.DanmakuEntity
import com.galmeto.base.bean.TransBean
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.DanmakuEntityImMsg
import com.galmeto.base.helper.im.imnew.im.PailnTextMsg
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.FlowLayout
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.R
import com.galmeto.commonroom.vm.SendMessageVm
import com.galmeto.emoji.EmotionKindViewPager

/**
 * 发送消息弹窗: 公聊、悄悄话、弹幕、传送门
 */
class SendMessageDialog : BaseVmDialogFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * lastMessage lives in the companion, so it is shared by every dialog instance in the process.
     * The constants are the values passed as `type` to showDialog and stored in defaultMsgtype;
     * restoreInputState matches them as literals 0 to 4.
     */
    companion object {

        //上一次发送的内容
        var lastMessage: String? = null

        /**
         * With 0, restoreInputState re-checks prevCheckId, the tab id saved by the last onDismiss,
         * instead of a fixed tab.
         */
        const val msgTypeDefault = 0
        /**
         * 公聊
         */
        const val msgTypePublic = 1
        /**
         * 枕套
         */
        const val msgTypePillow = 2
        /**
         * 弹幕
         */
        const val msgTypeDanmu = 3
        /**
         * 传送门
         */
        const val msgTypeTransfer = 4
    }

    /**
     * Configures the base dialog to sit at the bottom of the window with the bottom slide
     * animation style.
     */
    init {
        withGravity(Gravity.BOTTOM)
        withWindowAnimations(R.style.dialogAnimBottom)
    }

    /**
     * Supplies priceLiveData and transData, observed in initViews, plus the load and pillow-flag
     * calls used below.
     */
    val viewModel: SendMessageVm by lazyVm()

    /**
     * Assigned from getView() in observeData; the panel size callback reads the emotion pager and
     * tag scroller through it.
     */
    var rootView: View? = null

    //表情框
    private var panelHelper: PanelSwitchHelper? = null
    /**
     * When true, selecting the transfer tab is refused and the previously used tab is checked
     * again.
     */
    var isPrivateRoom: Boolean = false
    //对方的uid
    var targetUid: String? = null
    //对方nickName
    var targetName: String? = null
    //房间
    var roomId: String? = null
    //@功能
    var isAtMode: Boolean = false
    //禁言
    var isNoSpeak: Boolean = false

    //是否跳过权限拦截检查
    var isSkipPermissionCheck: Boolean = false
        set(value) {
            // Read by sendMessage to bypass the low-level repeat and length rules, and by
            // sendPillow to skip the isSendWhisper request.
            field = value
        }

    //当前是否是键盘模式
    var isKeyboardMode: Boolean = false
        set(value) {
            // switchInputMode shows the keyboard icon when this is true and otherwise collapses
            // the panel; onDismiss sets it back to false.
            field = value
        }

    //弹幕价格
    var barragePrice: String = "100"

    //传送门价格
    var transferPrice:String = "50000"

    /**
     * Read once when the dialog object is built; sendMessage, sendBarrage and sendTransfer
     * dereference it with !!, so it must be non-null by the time a message is sent.
     */
    var userInfo:UserInfo? = UserInfoManager.getUserInfo()

    //选中的tag
    var selectedTrans: TransBean? = null

    //上一次用手选中的tab
    var currCheckId = 0
    /**
     * Both hold RadioButton view ids, with 0 meaning none yet; currCheckId follows the tab in use
     * and is copied into prevCheckId at dismiss.
     */
    var prevCheckId = 0

    //数据是否获取完毕
    var isDataLoaded = false

    //默认走公聊: 0为上次选中的类型 1为公聊 2为悄悄话 3为弹幕 4为传送门
    var defaultMsgtype = 1

    //弹幕免费次数
    var danmuCount: String = "0"

    //传送门免费次数
    var transferCount: String = "0"

    /**
     * Layout inflated by the base fragment; every findViewById in this class looks up ids from it.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_send_message
    }

    fun showDialog(manager: FragmentManager?,
                   targetUid: String?,
                   targetName: String?,
                   roomId: String?,
                   isAtMode: Boolean,
                   isSkipPermissionCheck: Boolean,
                   isNoSpeak: Boolean,
                   isPrivateRoom: Boolean,
                   type: Int) {
        this.roomId = roomId
        this.isSkipPermissionCheck = isSkipPermissionCheck
        // getInputText returns "" while no view exists, so on a first show the empty-message test
        // is true and both targets are taken from the arguments.
        val msg = getInputText()
        LogUtil.d("getCurrentMsg--> $msg")
        if (TextUtils.isEmpty(this.targetUid) || isAtMode || TextUtils.isEmpty(msg) || !msg.contains("@")) {
            this.targetUid = targetUid
        }
        if (TextUtils.isEmpty(this.targetName) || isAtMode || TextUtils.isEmpty(msg) || !msg.contains("@")) {
            this.targetName = targetName
        }
        this.isNoSpeak = isNoSpeak
        this.isAtMode = isAtMode
        this.isPrivateRoom = isPrivateRoom
        defaultMsgtype = type
        show(manager!!, "SendMessageDialog")
    }

    //为true时忽略下一次选中回调
    var isIgnoreCheckChange = true

    /**
     * Captured in observeData; used for the 220 dp panel height and for closing the keyboard.
     */
    var hostContext: Context? = null

    /**
     * Setting isIgnoreCheckChange makes onCheckedChanged swallow its first callback that differs
     * from lastCheckedId, which normally comes from restoreInputState checking a tab.
     */
    override fun observeData() {
        isIgnoreCheckChange = true
        hostContext = activity
        rootView = getView()
        // An empty listener makes the tag container clickable, so taps on it are consumed there
        // and do not reach views underneath.
        getView()!!.findViewById<FlowLayout>(R.id.flTag).setOnClickListener {
        }
        initPanelSwitch()
        LogUtil.d("currCheckId--> $currCheckId")
        // The text is trimmed of every char up to ' ' before the blank test, so whitespace-only
        // input only shows a toast. The listener returns false on every path, so the IME's own
        // handling of the action still runs.
        getView()!!.findViewById<EditText>(R.id.etInput).setOnEditorActionListener { v, actionId, event ->
            
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val msg = getView()!!.findViewById<EditText>(R.id.etInput).text.toString()
                if (TextUtils.isEmpty(msg.trim { it <= ' ' })) {
                    ToastUtil.show(activity, "请输入内容")
                    return@setOnEditorActionListener false
                }
                sendMessage()
            }
            false
        }
        getView()!!.findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Visibility uses the raw length, so whitespace-only input still shows the send
                // button; sendMessage rejects it later.
                if (s.length > 0) {
                    //有内容 开启发送
                    getView()!!.findViewById<LinearLayout>(R.id.llSend).visibility = View.VISIBLE
                } else {
                    //没内容 关闭发送
                    getView()!!.findViewById<LinearLayout>(R.id.llSend).visibility = View.GONE
                }
                // -1 means no tab is checked. Only danmu and transfer warn, when the trimmed text
                // passes maxLength (30); the text is not cut. For example, 31 characters in the
                // danmu tab toast on every further edit, and sendMessage refuses to send.
                val checkedId = getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).checkedRadioButtonId
                if (checkedId == -1) {
                    return
                }
                if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbPublicChat).id) {
                    //公聊 默认最大长度 不管
                } else if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbPillow).id) {
                    //默认最大长度 不管
                } else if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbDanmu).id) {
                    //弹幕限制最大长度
                    if (getInputText().length > maxLength) {
                        ToastUtil.show(AppCache.getContext(), "弹幕最大长度限制" + maxLength + "个字符")
                    }
                } else if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbTransfer).id) {
                    //传送门限制最大长度
                    if (getInputText().length > maxLength) {
                        ToastUtil.show(AppCache.getContext(), "传送门最大长度限制" + maxLength + "个字符")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {

            }
        })
        // The radio listener is this fragment; onDismiss removes it again after using it to reset
        // the tab.
        getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).setOnCheckedChangeListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.llSend).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.llSendMsgRoot).setOnClickListener(this)
        getView()!!.findViewById<View>(R.id.empty_view).setOnClickListener(this)
        // Deferred so the panel helper and views are ready; the null check skips the restore if
        // the view was destroyed within the 300 ms.
        MainThreadHelper.postDelayed(Runnable { if (getView() != null) restoreInputState() }, 300)
    }

    /**
     * Built once per view lifetime, since onDestroyView nulls it. The two height measurers differ
     * only in trigger id, ivFaceEmoji for the emotion panel and rbTransfer for the tag panel; both
     * return false for keyboard sync and give 220 dp as the default height.
     */
    private fun initPanelSwitch() {
        if (panelHelper == null) {
            panelHelper = PanelSwitchHelper.Builder(this)
                    //可选配置
                    .addPanelChangeListener(object : OnPanelChangeListener {
                        // The face icon shows whenever the keyboard is up or no panel is open;
                        // onPanel switches it to the keyboard icon only for the emotion panel.
                        override fun onKeyboard() {
                            getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_face_input)
                        }

                        override fun onNone() {
                            getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_face_input)
                        }

                        override fun onPanel(panelView: IPanelView?) {
                            if (panelView is PanelView) {
                                if (panelView.id == R.id.panel_emotion) {
                                    getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_keyboard_input)
                                }
                            }
                        }

                        // On each size change the emotion pager is resized to the panel height and
                        // bound to etInput, so picked emoji go into the input; the addition panel
                        // instead resizes the nestTag scroller that holds the transfer tags.
                        override fun onPanelSizeChange(panelView: IPanelView?, show: Boolean, extHeight: Int, previousWidth: Int, previousHeight: Int, currentHeight: Int) {
                            if (panelView is PanelView) {
                                if (panelView.id == R.id.panel_emotion) {
                                    val pager: EmotionKindViewPager = rootView!!.findViewById(R.id.emotion)
                                    val params: LinearLayout.LayoutParams = pager.layoutParams as LinearLayout.LayoutParams
                                    params.height = currentHeight
                                    pager.layoutParams = params
                                    pager.bindPager(childFragmentManager, getView()!!.findViewById<EditText>(R.id.etInput))
                                } else if (panelView.id == R.id.panel_addition) {
                                    val params: LinearLayout.LayoutParams = rootView!!.findViewById<NestedScrollView>(R.id.nestTag).layoutParams as LinearLayout.LayoutParams
                                    params.height = currentHeight
                                    rootView!!.findViewById<NestedScrollView>(R.id.nestTag).layoutParams = params
                                }
                            }
                        }
                    })
                    .addPanelHeightMeasurer(object : PanelHeightMeasurer {
                        override fun synchronizeKeyboardHeight(): Boolean {
                            return false
                        }

                        override fun getTargetPanelDefaultHeight(): Int {
                            return ScreenUtils.dip2px(hostContext, 220F)
                        }

                        override fun getPanelTriggerId(): Int {
                            return R.id.ivFaceEmoji
                        }

                    }).addPanelHeightMeasurer(object : PanelHeightMeasurer {
                        override fun synchronizeKeyboardHeight(): Boolean {
                            return false
                        }

                        override fun getTargetPanelDefaultHeight(): Int {
                            return ScreenUtils.dip2px(hostContext, 220F)
                        }

                        override fun getPanelTriggerId(): Int {
                            return R.id.rbTransfer
                        }

                    }).logTrack(false).build()
        }
    }

    /**
     * The price observer fills prices and free counts and sets isDataLoaded, which sendMessage
     * requires and which controls whether the danmu and transfer hints show prices. Each transData
     * emission replaces transList and rebuilds the tag views.
     */
    override fun initViews() {
        viewModel.priceLiveData.observe(this, Observer {
            barragePrice = it.barrage
            transferPrice = it.transfer
            danmuCount = it.freeTimes.barrage
            transferCount = it.freeTimes.transfer
            isDataLoaded = true
        })
        viewModel.transData.observe(this, Observer {
            transList = it as ArrayList<TransBean>
            applyTransList(transList)
        })
    }

    /**
     * Uses the shared LoadingDialog instance on the host activity.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    override fun clearViewCache() {
    }

    /**
     * A dim amount of 0 leaves the live room behind the dialog undarkened; the dialog and its
     * window must already exist here, hence the !!.
     */
    override fun onStart() {
        super.onStart()
        val window: Window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    /**
     * 解析@的人 和空格
     */
    fun extractAtMention(msg: String): String {
        // Takes the first '@' and the first space after it, and returns that slice including the
        // space. "hi @Ann yo" gives "@Ann ", and "@Ann" with no later space gives "". "a b@c"
        // holds both characters but has no space after the '@', so indexOf returns -1 and the
        // result is "".
        if (TextUtils.isEmpty(msg)) {
            return ""
        }
        var atPerson = ""
        if (msg.contains("@") && msg.contains(" ")) {
            val atIndex: Int = msg.indexOf("@")
            val endIndex: Int = msg.indexOf(" ", atIndex)
            if (endIndex >= 0) {
                atPerson = msg.substring(atIndex, endIndex + 1)
                LogUtil.d(String.format("atIndex-->%s,endIndex-->%s,atPerson-->%s", atIndex, endIndex, atPerson))
            }
        }
        return atPerson
    }

    /**
     * Holds the latest list from viewModel.transData; applyTransList renders it.
     */
    var transList: ArrayList<TransBean> = arrayListOf()

    /**
     * Clears the tag container, then inflates one tag_view TextView per bean. It inflates without
     * attaching and then calls addView, so the FlowLayout supplies the layout params; each tag's
     * click goes to onTagClicked with its bean.
     */
    private fun applyTransList(list: List<TransBean>) {
        getView()!!.findViewById<FlowLayout>(R.id.flTag).removeAllViews()
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        for (bean in list) {
            val tv: TextView = inflater.inflate(R.layout.tag_view, getView()!!.findViewById<FlowLayout>(R.id.flTag), false) as TextView
            tv.text = bean.text
            tv.setOnClickListener {
                onTagClicked(bean, tv, it)
            }
            getView()!!.findViewById<FlowLayout>(R.id.flTag).addView(tv)
        }
    }

    private fun onTagClicked(bean: TransBean, tv: TextView, view: View) {

        // reset all tag
        val tagCount: Int = getView()!!.findViewById<FlowLayout>(R.id.flTag).childCount
        // Resets every child to the unselected colour and background before one tag is
        // highlighted. The loop visits indices 0 to tagCount-1, like a for-until loop, and casts
        // each child to TextView, so the container must hold only tag TextViews.
        if (tagCount > 0) {
            var i: Int = 0
            while (true) {
                val currentPosition = i
                val view: View = getView()!!.findViewById<FlowLayout>(R.id.flTag).getChildAt(currentPosition)
                val preTv = view as TextView
                preTv.setTextColor(resources.getColor(R.color.color_9B9B9B))
                preTv.setBackgroundResource(R.drawable.tag_back_un)
                ++i
                if (currentPosition + 1 >= tagCount) {
                    break
                }
            }
        }
        // The tag text is written into the input, which the transfer tab disables, so the
        // non-empty check in sendMessage passes; selectedTrans supplies the id that sendTransfer
        // sends.
        selectedTrans = bean
        getView()!!.findViewById<EditText>(R.id.etInput).setText(tv.text.toString())
        tv.setTextColor(resources.getColor(R.color.color_ff4b4b))
        tv.setBackgroundResource(R.drawable.tag_back)
    }

    /**
     * Runs after the 300 ms delay. It focuses the input, applies the at-mention, selects the
     * starting tab, moves the cursor to the end and starts the price and tag loads.
     */
    private fun restoreInputState() {
        getView()!!.findViewById<EditText>(R.id.etInput).isFocusable = true
        getView()!!.findViewById<EditText>(R.id.etInput).isFocusableInTouchMode = true
        getView()!!.findViewById<EditText>(R.id.etInput).requestFocus()
        // getInputText trims, so the results are: empty input becomes "@Bob "; "hello" becomes
        // "hello@Bob "; "@Ann hi" becomes "@Bob hi". A lone "@Ann " trims to "@Ann", finds no
        // mention and becomes "@Ann@Bob ".
        if (isAtMode) {
            val msg = getInputText()
            if (TextUtils.isEmpty(msg)) {
                getView()!!.findViewById<EditText>(R.id.etInput).setText("@$targetName ")
            } else {
                val atMention = extractAtMention(msg)
                if (TextUtils.isEmpty(atMention)) {
                    getView()!!.findViewById<EditText>(R.id.etInput).setText(msg + "@" + targetName + " ")
                } else {
                    val newMessage = msg.replace(atMention, "@" + targetName + " ")
                    getView()!!.findViewById<EditText>(R.id.etInput).setText(newMessage)
                }
            }
        }

        // Case 0 re-checks prevCheckId. For public chat it clears the ignore flag so the callback
        // from check() configures the tab; for other tabs that callback is swallowed. A saved
        // transfer tab is checked again and the input emptied. With no saved tab, the panel closes
        // and callbacks are enabled. Cases 1 to 4 check one button; its first callback is
        // swallowed, so the danmu and transfer hints set here stand until the next tab change.
        when (defaultMsgtype) {
            0 ->         //判断上次用户选中的是什么
                if (prevCheckId != 0) {
                    if (prevCheckId == getView()!!.findViewById<RadioButton>(R.id.rbPublicChat).id) {
                        //公聊频道不去处理回调
                        isIgnoreCheckChange = false
                    }
                    LogUtil.d("currCheckId check--> $prevCheckId")
                    getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).check(prevCheckId)
                    if (getView()!!.findViewById<RadioButton>(R.id.rbTransfer).id == prevCheckId) {
                        //处理传送门
                        getView()!!.findViewById<RadioButton>(R.id.rbTransfer).isChecked = true
                        getView()!!.findViewById<EditText>(R.id.etInput).setText("")
                    } else {
                        closePanel()
                    }
                } else {
                    //第一次进来
                    closePanel()
                    isIgnoreCheckChange = false
                }
            1 -> {
                getView()!!.findViewById<RadioButton>(R.id.rbPublicChat).isChecked = true
                closePanel()
            }
            2 -> {
                getView()!!.findViewById<RadioButton>(R.id.rbPillow).isChecked = true
            }
            3 -> {
                getView()!!.findViewById<RadioButton>(R.id.rbDanmu).isChecked = true
                getView()!!.findViewById<EditText>(R.id.etInput).hint = "请输入内容"
                closePanel()
            }
            4 -> {
                getView()!!.findViewById<RadioButton>(R.id.rbTransfer).isChecked = true
                getView()!!.findViewById<EditText>(R.id.etInput).hint = "请输入内容"
            }
        }
        // Syncs currCheckId with the group, which gives -1 if nothing is checked.
        currCheckId = getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).checkedRadioButtonId
        getView()!!.findViewById<EditText>(R.id.etInput).setSelection(getView()!!.findViewById<EditText>(R.id.etInput).text.toString().length)
        // Both loads run on every restore; their results arrive through the observers set in
        // initViews.
        viewModel.loadPrice()
        viewModel.loadTransfers()
    }

    /**
     * Id from the last callback; repeated callbacks for the same id are dropped before any other
     * handling.
     */
    var lastCheckedId = 0
    /**
     * Re-enables the input and emoji button first, since the transfer branch turns them off, then
     * sets the hint and mode for the chosen tab. Each tab branch also sends a statistics call.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == lastCheckedId) {
            return
        }
        lastCheckedId = checkedId
        LogUtil.d("currCheckId onCheckedChanged--> 1$checkedId")
        if (isIgnoreCheckChange) {
            isIgnoreCheckChange = false
            return
        }
        getView()!!.findViewById<EditText>(R.id.etInput).isEnabled = true
        getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).visibility = View.VISIBLE
        when (checkedId) {
            getView()!!.findViewById<RadioButton>(R.id.rbPublicChat).id -> {
                //公聊
                switchInputMode()
                currCheckId = checkedId
                getView()!!.findViewById<EditText>(R.id.etInput).setSelection(getView()!!.findViewById<EditText>(R.id.etInput).text.toString().length)
                getView()!!.findViewById<EditText>(R.id.etInput).hint = "说你想说的心里话"
            }
            getView()!!.findViewById<RadioButton>(R.id.rbPillow).id -> {

                // Sets the pillow flag to "0" on entering the whisper tab; sendPillow sets "1"
                // when a whisper is sent.
                viewModel.updatePillowFlag("0")
                //枕套
                if (UserInfoManager.getUserInfo()!!.uid == targetUid) {
                    ToastUtil.show(context, "不能对自己发悄悄话,请点击资料卡选择悄悄话对象")
                    //自动切换到公聊
                    currCheckId = R.id.rbPublicChat
                    getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).check(currCheckId)
                    return
                }
                switchInputMode()
                currCheckId = checkedId
                getView()!!.findViewById<EditText>(R.id.etInput).setSelection(getView()!!.findViewById<EditText>(R.id.etInput).text.toString().length)
                getView()!!.findViewById<EditText>(R.id.etInput).hint = "悄悄对${targetName}说..."
                // Fire-and-forget statistics request; both the result and any error are discarded
                // by the empty lambdas. The danmu and transfer branches do the same with their own
                // tag strings.
                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "5", "qqh").subscribe({ }, { })
            }
            getView()!!.findViewById<RadioButton>(R.id.rbDanmu).id -> {
                switchInputMode()
                //弹幕
                currCheckId = checkedId
                getView()!!.findViewById<EditText>(R.id.etInput).setSelection(getView()!!.findViewById<EditText>(R.id.etInput).text.toString().length)
                // danmuCount defaults to "0". If the count is 0 or prices have not loaded, the
                // price hint shows once loaded; before loading the hint is left unchanged. With
                // danmuCount "2", packback_gratis_num is formatted with "2 (贵族免费)" and prefixed.
                if (danmuCount.toInt() <= 0 || !isDataLoaded) {
                    if (isDataLoaded) {
                        getView()!!.findViewById<EditText>(R.id.etInput).hint = String.format(getString(R.string.danmuTips_danmu) + " (贵族免费)", barragePrice)
                    }
                } else {
                    val danMuC = String.format(getString(R.string.packback_gratis_num), danmuCount + " (贵族免费)")
                    getView()!!.findViewById<EditText>(R.id.etInput).hint = "小喇叭,$danMuC"
                }
                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "5", "dm").subscribe({ }, { })
            }
            // Transfer text comes only from the tags, so the emoji button is hidden, the input is
            // cleared and disabled, and the tag scroller is shown.
            getView()!!.findViewById<RadioButton>(R.id.rbTransfer).id -> {
                //传送门
                getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).visibility = View.GONE
                getView()!!.findViewById<EditText>(R.id.etInput).setText("")
                getView()!!.findViewById<EditText>(R.id.etInput).isEnabled = false
                getView()!!.findViewById<NestedScrollView>(R.id.nestTag).visibility = View.VISIBLE
                getView()!!.findViewById<EditText>(R.id.etInput).setSelection(getView()!!.findViewById<EditText>(R.id.etInput).text.toString().length)
                // clearCheck fires this callback with -1, which sets lastCheckedId to -1 and
                // matches no branch; check(currCheckId) then gets past the dedupe and configures
                // the previous tab again.
                if (isPrivateRoom) {
                    ToastUtil.show(context, "私密直播间不能发送传送门!")
                    getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).clearCheck()
                    getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).check(currCheckId)
                } else {
                    currCheckId = checkedId
                    // Same hint rule as danmu, but free transfers show the gratis count with a
                    // transfer prefix and the price hint uses transferPrice.
                    if (transferCount.toInt() <= 0 || !isDataLoaded) {
                        if (isDataLoaded) {
                            getView()!!.findViewById<EditText>(R.id.etInput).hint = String.format(getString(R.string.danmuTips_protal), transferPrice)
                        }
                    } else {
                        getView()!!.findViewById<EditText>(R.id.etInput).hint = "传送符，" + String.format(getString(R.string.packback_gratis_num), transferCount)
                    }
                    ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "5", "csm").subscribe({ }, { })
                }
            }
        }
    }

    /**
     * 获取输入框内容
     */
    fun getInputText(): String {
        // Trims every char up to ' ' from both ends; gives "" when the view or input is missing,
        // which showDialog relies on before the first show.
        return if (getView()?.findViewById<EditText>(R.id.etInput) != null) {
            getView()!!.findViewById<EditText>(R.id.etInput).text.toString().trim { it <= ' ' }
        } else {
            ""
        }
    }

    /**
     * Checks run in this order: prices loaded, a tab checked, non-empty trimmed text, the
     * low-level rules, the danmu length and the transfer selection. Each failure toasts and
     * returns false. On success it returns true right after starting the send, before any network
     * result.
     */
    fun sendMessage(): Boolean {
        if (!isDataLoaded) {
            ToastUtil.show(AppCache.getContext(), "数据获取失败，请稍后再试")
            return false
        }

        val checkedId = getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).checkedRadioButtonId
        if (checkedId == -1) {
            ToastUtil.show(AppCache.getContext(), "请选择要发送的类型")
            return false
        }
        val inputText = getInputText()

        if (TextUtils.isEmpty(inputText)) {
            ToastUtil.show(AppCache.getContext(), "请输入内容")
            return false
        }

        // Applies only when the user's level is below 3, the VIP level is 0 or below and the user
        // is not a member. Repeating lastMessage is refused, and so is raw (untrimmed) text longer
        // than 20; "  hello  " counts as 9.
        if (!isSkipPermissionCheck) {

            if (userInfo!!.level < 3) {
                if (userInfo!!.vip.level.toDouble() <= 0.0) {
                    if (!userInfo!!.isMember) {
                        if (lastMessage != null && lastMessage!! == inputText) {
                            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_onspeek_))
                            return false
                        }
                        if (getView()!!.findViewById<EditText>(R.id.etInput).text.length > 20) {
                            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_not_20))
                            return false
                        }
                    }
                }
            }
        }

        // The danmu limit uses the trimmed text; a transfer's length is not checked here.
        if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbDanmu).id && inputText.length > maxLength) {
            ToastUtil.show(AppCache.getContext(), "最大长度限制" + maxLength + "个字符")
            return false
        }
        if (checkedId == getView()!!.findViewById<RadioButton>(R.id.rbTransfer).id && selectedTrans == null) {
            ToastUtil.show(AppCache.getContext(), "请选择要发送的弹幕")
            return false
        }

        // Recorded before dispatch, so the repeat rule compares against the last message that
        // passed validation even if its network send later fails.
        lastMessage = inputText

        when (checkedId) {
            getView()!!.findViewById<RadioButton>(R.id.rbPublicChat).id -> {
                sendPublicMessage(inputText)
            }
            getView()!!.findViewById<RadioButton>(R.id.rbPillow).id -> {
                sendPillow(inputText)
            }
            getView()!!.findViewById<RadioButton>(R.id.rbDanmu).id -> {
                sendBarrage(inputText)
            }
            getView()!!.findViewById<RadioButton>(R.id.rbTransfer).id -> {
                sendTransfer()
            }

        }
        // The input is cleared here and again in onDismiss; dismissal does not wait for the send
        // callbacks.
        getView()!!.findViewById<EditText>(R.id.etInput).setText("")
        dismiss()
        return true
    }

    /**
     * Muted users get a toast and nothing is sent. Otherwise the text and, in at-mode, the target
     * name go to the room session's group. With isCheckMsg set, the message is sent with the third
     * flag false and, on success, handed to every local group listener.
     */
    fun sendPublicMessage(message: String?) {
        if (!isNoSpeak) {
            val pailnTextMsg = PailnTextMsg()
            pailnTextMsg.addCommonParams(message ?: "", if (isAtMode) {
                // targetName.toString() yields the text "null" when no target name is set.
                targetName.toString()
            } else {
                ""
            })
            ImSender.sendGroupTextMessage(LivingRoomManager.getSession()?.sessionId ?: "", pailnTextMsg, !ConstantCacha.isCheckMsg, object : ImCallback {
                override fun onSuc() {
                    LogUtil.d("公聊发成功")
                    if (ConstantCacha.isCheckMsg) {
                        ImMsgDispatcher.groupMsgListeners.forEach {
                            it.onGroupMsg(pailnTextMsg)
                        }
                    }
                }

                // 10017 shows the mute tip. 80001, 20006 and 10016 show the sensitive-word toast
                // when msg contains "dirty word" and the generic failure toast otherwise. Any
                // other code shows nothing.
                override fun onFail(code: Int, msg: String?) {
                    if (code == 10017) {
                        ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.tips_chat_message_nospeek))
                        LogUtil.e("发送公聊消息失败- -> $code $msg")
                    } else if (code == 80001 || code == 20006 || code == 10016) {
                        //包含敏感词汇
                        if (!TextUtils.isEmpty(msg) && msg!!.contains("dirty word")) {
                            ToastUtil.show(AppCache.getContext(), "内容包含敏感词汇，请重新提交")
                            return
                        }
                        if (!TextUtils.isEmpty(msg) && msg!!.contains("Fail to send this message")) {
                            ToastUtil.show(AppCache.getContext(), "消息发送失败")
                            return
                        }
                        ToastUtil.show(AppCache.getContext(), "消息发送失败")
                    }
                }
            })
        } else {
            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek))
        }
    }

    @SuppressLint("CheckResult")
    fun sendBarrage(message: String) {
        if (message.length <= maxLength) {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java).sendAndBuyDanmu(userInfo!!.uid, roomId!!, "barrage", message).subscribe({
                val userInfo = UserInfoManager.getUserInfo()
                val danmakuEntity = DanmakuEntity().Danmaku(userInfo, message, 0, 0)
                val danmakuEntityImMsg = DanmakuEntityImMsg()
                danmakuEntityImMsg.createMsg(danmakuEntity)
                ImSender.sendGroupCustomMessage(LivingRoomManager.getSession()?.sessionId ?: "", danmakuEntityImMsg, true)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
        } else {
            ToastUtil.show(AppCache.getContext(), "最大长度限制" + maxLength + "个字符")
        }
    }

    @SuppressLint("CheckResult")
    fun sendTransfer() {
        if (selectedTrans != null) {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java).sendAndBuyDanmu(userInfo!!.uid, roomId!!, "transfer", selectedTrans!!.id.toString()).subscribe({
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
        } else {
            ToastUtil.show(AppCache.getContext(), "请选择要发送的弹幕")
        }

    }

    //传送门和弹幕共用一个
    val maxLength: Int = 30

    @SuppressLint("CheckResult")
    fun sendPillow(message: String) {
        var msg = message
        LogUtil.d("sendPillow1 $msg")
        val atPerson = extractAtMention(msg)
        if (!TextUtils.isEmpty(atPerson)) {
            msg = msg.replace(atPerson, " ")
        }
        LogUtil.d("sendPillow2 $msg")
        viewModel.updatePillowFlag("1")
        if (!isNoSpeak) {


            // Local function capturing the cleaned msg, so both the direct path and the async path
            // send the same text.
            fun sendIm() {
                val privateChatTextMsg = PrivateChatTextMsg()
                // In at-mode targetName must be non-null because of the !!; the target name and
                // uid fall back to "" otherwise. The sender's nickname is attached separately.
                privateChatTextMsg.addCommonParams(msg, if (isAtMode) {
                    targetName!!
                } else {
                    ""
                }, targetName ?: "", targetUid ?: "")
                privateChatTextMsg.nickName = UserInfoManager.getUserName()
                ImSender.sendGroupTextMessage(LivingRoomManager.getSession()?.sessionId ?: "", privateChatTextMsg, !ConstantCacha.isCheckMsg, object : ImCallback {
                    override fun onSuc() {
                        if (ConstantCacha.isCheckMsg) {
                            ImMsgDispatcher.groupMsgListeners.forEach {
                                it.onGroupMsg(privateChatTextMsg)
                            }
                        }
                    }

                    // Only 10017 gives feedback; other failure codes are ignored.
                    override fun onFail(code: Int, msg: String?) {
                        if (code == 10017) {
                            ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.tips_chat_message_nospeek))
                        }
                    }

                })
            }

            if (isSkipPermissionCheck) {
                //跳过枕套权限检查
                sendIm()
            } else {
                val uid  = UserInfoManager.getUserInfo()!!.uid
                // Asynchronous, so sendIm usually runs after sendMessage has already dismissed the
                // dialog, using the captured text and target fields.
                ReposityManager.getInstance().getReposity(RoomReposity::class.java).isSendWhisper(uid).subscribe({
                    sendIm()
                }, {
                    ToastUtil.show(AppCache.getContext(), it.message)
                })



            }
        } else {
            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek))
        }

        currCheckId = R.id.rbPublicChat
    }

    /**
     * llSend sends and empty_view, the area outside the panel, dismisses. llSendMsgRoot reaches
     * this method but matches neither branch, so taps on it are only consumed.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.llSend) {
            sendMessage()
        } else if (v.id == R.id.empty_view) {
            dismiss()
        }
    }

    /**
     * Called by the public, whisper and danmu branches of onCheckedChanged.
     */
    fun switchInputMode() {
        if (isKeyboardMode) {
            setKeyboardIcon()
        } else {
            closePanel()
        }
    }

    private fun hideKeyboard() {
        // Uses the input if the view still exists, and hostContext from observeData.
        Utility.closeKeybord(getView()?.findViewById<EditText>(R.id.etInput), hostContext)
    }

    /**
     * Asks the helper to go to the ivFaceEmoji panel state and then reset; it does nothing while
     * panelHelper is null.
     */
    private fun closePanel() {
        panelHelper?.toPanelState(R.id.ivFaceEmoji)
        panelHelper?.resetState()
    }

    private fun setKeyboardIcon() {
        getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_keyboard_input)
    }

    private fun setFaceIcon() {
        getView()!!.findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_face_input)
    }

    /**
     * Sets currCheckId to public chat and checks it while the listener is still attached, so the
     * callback runs. Then it resets keyboard mode, clears the text, hides the keyboard and
     * detaches the listener. prevCheckId ends as the public chat id, so a later show with type 0
     * re-selects public chat.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (currCheckId == getView()!!.findViewById<RadioButton>(R.id.rbPillow).id) {
            currCheckId = R.id.rbPublicChat
        }
        currCheckId = R.id.rbPublicChat
        getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).check(currCheckId)
        isKeyboardMode = false
        getView()!!.findViewById<EditText>(R.id.etInput).setText("")
        hideKeyboard()
        getView()!!.findViewById<RadioGroup>(R.id.rgMsgType).setOnCheckedChangeListener(null)
        prevCheckId = currCheckId
        LogUtil.d("currCheckId--> $prevCheckId")
        super.onDismiss(dialog)
    }

    /**
     * Dropping the helper makes the next observeData build a new one bound to the new views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        panelHelper = null
    }

}
