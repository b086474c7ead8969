/*
 * Drives a chat screen: a message list loaded in pages, a text input with emoji and action panels,
 * voice recording, picture sending and @-mentions. Incoming IM messages arrive through onMsg and
 * go to the view model. Single messages from newMsgLiveData are appended at the end of the list.
 * Pages from msgListLiveData are inserted at the top on each pull-to-refresh. The settingInputText
 * flag is raised around every programmatic change to the input, so the text watcher that opens the
 * member picker on a typed "@" ignores those changes. Registrations made in initView,
 * observeLiveData and setViewData are undone in onDestroy, and onPause passes the input text to
 * saveDraft.
 */
package com.galmeto.module.chat

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.ImMsgListener
import com.quararen.permission.PermissionCallback
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.quararen.widget.PopMenuSupport
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.helper.im.bean.TextMessage
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.OperateActionAdapter
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.chatinput.voice.VoiceRecordView
import com.galmeto.emoji.EmotionHelper
import com.galmeto.emoji.EmotionKindViewPager
import com.galmeto.module.chat.dialog.CallMemberDialog
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMElemType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.math.max

/**
 * 聊天详情
 * 1. 进入自动滚动到最底部
 * 2. 聊天输入框 弹起emoji自动滚动到最底部
 * 3. 录音功能
 * 4. 拍照功能
 */
abstract class BaseChatActivity<M : BaseMessageViewModel> : BaseActivity<M>(), ImMsgListener,
    ChatInputViewNew.OperateActionClickListener, IVoiceRecord, ChatAdapter.ViewHolderEventListener {
    /**
     * Grid of action entries in the add panel; looked up in initView and filled by
     * initOperateRecycler.
     */
    private var operateRecyclerView: RecyclerView? = null
    /**
     * Shown by initOperateRecycler only when the action list is empty at that moment.
     */
    private var emptyView: TextView? = null
    private var messageLayoutManager: LinearLayoutManager? = null
    /**
     * Created on first use with this activity as its event listener, so long-clicks and message
     * clicks come back to onItemLongClick and onMessageClick.
     */
    private val chatAdapter: ChatAdapter by lazy {
        ChatAdapter().apply {
            eventListener = this@BaseChatActivity
        }
    }
    /**
     * One recorder for the screen: startRecord starts it, finishRecord and onDestroy stop it, and
     * finishRecord reads its status, path and duration.
     */
    private val recorder: RecorderHelper by lazy {
        RecorderHelper()
    }

    /**
     * Only IMMessage instances whose sender passes isSelfSender are handed to postNewMessage; any
     * other message is dropped here.
     */
    override fun onMsg(msg: IMsgBean) {
        if (msg is IMMessage<*>) {
            if (isSelfSender(msg.sender)) {
                viewModel.postNewMessage(msg)
            }
        }
    }

    /**
     * True when sender equals viewModel.peerId; TextUtils.equals also treats two nulls as equal.
     */
    private fun isSelfSender(sender: String?): Boolean {
        return TextUtils.equals(sender, viewModel.peerId)
    }

    /**
     * Adds one new message to both the adapter's data and its message list, then scrolls to the
     * end. It is attached with observeForever, so it is not tied to the lifecycle and is removed
     * in onDestroy.
     */
    private val messageObserver = Observer<IMMessage<*>> { message ->
        message?.let {
            chatAdapter.addData(it)
            chatAdapter.addMessages(listOf(it), false, true)
            scrollToBottom()
        }
    }

    /**
     * The list the operate adapter is built on; setOperateActions changes this same object, so the
     * adapter sees the change.
     */
    private var operateActions: ArrayList<OperateAction> = ArrayList()
    /**
     * Lazily resolved input view for subclasses; the code in this class looks the view up by id
     * each time.
     */
    protected val inputView: ChatInputViewNew by lazy { findViewById(R.id.inputView) }
    /**
     * Resolves the clRoot layout on first use, so it must not be touched before the content view
     * is set; setViewData adds it as a lifecycle observer.
     */
    private val outGiftAniHelper: OutGiftAniHelper by lazy {
        val root = findViewById<ConstraintLayout>(R.id.clRoot)
        OutGiftAniHelper(root)
    }

    override fun observeLiveData() {
        // Draft text is turned into emoji spans and written with settingInputText raised, so an
        // "@" in the draft is not seen as newly typed and does not open the member picker.
        viewModel.draftMessageLiveData.observe(this) { content: String? ->
            settingInputText = true
            findViewById<ChatInputViewNew>(R.id.inputView).setInputText(
                EmotionHelper.getSmiledText(
                    this@BaseChatActivity,
                    SpannableStringBuilder(content)
                )
            )
            settingInputText = false
        }
        // Each page ends the refresh indicator. Emptiness is read before inserting, so only the
        // first page, loaded into an empty adapter, scrolls to the bottom. Pages go in at index 0,
        // so each later page lands above what is shown. A null page still ends the refresh but
        // adds nothing.
        viewModel.msgListLiveData.observe(this) { iMMessages: List<IMMessage<*>>? ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            val empty = chatAdapter.dataCount == 0
            if (iMMessages != null) {
                chatAdapter.addData(0, iMMessages)
                // The second argument is true only for that first page.
                chatAdapter.addMessages(iMMessages, empty, true)
            }
            if (empty) { // 第一次加载,初始化到底部
                scrollToBottom();
            }
        }
        // Not bound to the activity lifecycle; balanced by removeObserver in onDestroy.
        viewModel.newMsgLiveData.observeForever(messageObserver)
    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_chat_detail;
    }

    /**
     * Registers this activity with the IM dispatcher, which onDestroy undoes, and builds the panel
     * helper.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        ImMsgDispatcher.addListener(this)
        operateRecyclerView = findViewById(R.id.operateRv)
        emptyView = findViewById(R.id.tv_none)
        // The null check keeps a second initView call from building a second helper.
        if (panelSwitchHelper == null) {
            panelSwitchHelper =
                PanelSwitchHelper.Builder(this)//可选
                    .addEditTextFocusChangeListener {
                        // Focusing the input scrolls to the newest message so it stays visible
                        // above the keyboard or panel.
                        onFocusChange { view, hasFocus ->
                            if (hasFocus) {
                                scrollToBottom()
                            }
                        }
                    }
                    .addViewClickListener {
                        // Clicks on the input, add or emoticon button also scroll to the bottom
                        // before the panel changes.
                        onClickBefore { view ->
                            if (view!!.id == R.id.inputEt
                                || view.id == R.id.btn_chat_add
                                || view.id == R.id.btnChatEmoticon
                            ) {
                                scrollToBottom()
                            }
                        }
                    } //可选
                    .addPanelChangeListener {
                        // When the keyboard is shown or every panel is closed, the toggle shows
                        // the face icon.
                        onKeyboard {
                            this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                .showFaceIcon()
                            scrollToBottom()
                        } //可选
                        onNone {
                            this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                .showFaceIcon()
                        } //可选
                        // Only a PanelView is handled. The emotion panel switches the toggle to
                        // the keyboard icon; any other panel shows the face icon. Both cases
                        // scroll to the bottom.
                        onPanel {
                            if (it is PanelView) {
                                if (it.id == R.id.panel_emotion) {
                                    this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                        .showKeyboardIcon()
                                } else {
                                    this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                        .showFaceIcon()
                                }
                                scrollToBottom()
                            }
                        } //可选
                        // When the emotion panel is sized, the emoji pager height is set to the
                        // panel's layout height. The pager is then bound with the fragment manager
                        // and the input's edit text on each such size change.
                        onPanelSizeChange { panelView: IPanelView?, isBoard: Boolean, visibility: Int, id: Int, layoutWidth: Int, layoutHeight: Int ->
                            if (panelView is PanelView) {
                                if (panelView.id == R.id.panel_emotion) {
                                    val emotionView: View =
                                        this@BaseChatActivity.findViewById(R.id.emotionView)
                                    val viewPager = emotionView as EmotionKindViewPager
                                    val layoutParams =
                                        viewPager.layoutParams as RelativeLayout.LayoutParams
                                    layoutParams.height = layoutHeight
                                    viewPager.setLayoutParams(layoutParams)
                                    viewPager.bindPager(
                                        supportFM,
                                        this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                            .inputEditText
                                    )
                                }
                            }
                        }
                    }
                    .addPanelHeightMeasurer(object : PanelHeightMeasurer {
                        // Measurer for the panel opened by the emoticon button, with a default
                        // height of 220dp converted by ScreenUtils.
                        override fun synchronizeKeyboardHeight(): Boolean {
                            return false
                        }

                        override fun getPanelTriggerId(): Int {
                            return R.id.btnChatEmoticon
                        }

                        override fun getTargetPanelDefaultHeight(): Int {
                            return ScreenUtils.dip2px(this@BaseChatActivity, 220f)
                        }
                    })
                    .addPanelHeightMeasurer(object : PanelHeightMeasurer {
                        // Same 220dp default for the panel opened by the add button.
                        override fun synchronizeKeyboardHeight(): Boolean {
                            return false
                        }

                        override fun getPanelTriggerId(): Int {
                            return R.id.btn_chat_add
                        }

                        override fun getTargetPanelDefaultHeight(): Int {
                            return ScreenUtils.dip2px(this@BaseChatActivity, 220f)
                        }
                    }) //可选
                    .logTrack(false)
                    .build()
        }
        // Both views get the same helper; the non-null assertion holds because the helper was
        // built just above on the first call.
        findViewById<ChatInputViewNew>(R.id.inputView).setPanelSwitchHelper(panelSwitchHelper!!)
        findViewById<AutoHidePanelRecyclerView>(R.id.messageRv).setPanelSwitchHelper(panelSwitchHelper!!)
    }

    private val pattern: Pattern by lazy {
        Pattern.compile("[@]([\\u4e00-\\u9fa5a-zA-Z0-9_.-]+)")
    }

    /**
     * Raised around each programmatic setInputText so the TextWatcher skips those edits. It is
     * lowered right after, so typed "@" keeps opening the picker.
     */
    private var settingInputText = false

    /**
     * Wiring order: refresh, action panel, list and input listeners, then event bus and view model
     * start.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            viewModel.loadMessages()
        }
        // The cast requires getOperateActions to return an ArrayList; that object becomes the list
        // shared by the adapter and setOperateActions.
        operateActions = getOperateActions() as ArrayList<OperateAction>
        initOperateRecycler()
        // Lets the gift animation helper follow this activity's lifecycle.
        lifecycle.addObserver(outGiftAniHelper)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<AutoHidePanelRecyclerView>(R.id.messageRv).layoutManager = linearLayoutManager
        findViewById<AutoHidePanelRecyclerView>(R.id.messageRv).adapter = chatAdapter
        findViewById<ChatInputViewNew>(R.id.inputView).setVoiceRecord(this)
        findViewById<ChatInputViewNew>(R.id.inputView).setOperateActionClickListener(this)

        findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // start and count mark the text just inserted. Only that part is checked, so an "@"
            // already in the field does not reopen the picker.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (settingInputText) return
                val sub = s?.subSequence(start, start + count)

                sub?.let {
                    if (it.contains("@")) {

                        // A new picker dialog is shown for each insertion that contains "@".
                        var callMemberDialog = CallMemberDialog()
                        callMemberDialog.setDefaultListener(object :
                            BaseDialogFragment.BaseDialogListener {
                            // On a pick, the last inserted character, which is the "@" when it was
                            // typed alone, is replaced by "@name ". Example: "@" typed at start 3
                            // with count 1 has range 3..4 replaced by "@bob ", and the cursor goes
                            // to 3+3+2=8, just after the trailing space. A result that is not a
                            // String leaves the text unchanged.
                            override fun onDialogPositiveClick(lifeFragment: DialogFragment, obj: Any) {
                                if (obj is String) {
                                    var newS = s!!.replaceRange(
                                        start + count - 1,
                                        start + count,
                                        "@$obj "
                                    )
                                    // Raised so this replacement does not itself open another
                                    // picker.
                                    settingInputText = true
                                    this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                        .setInputText(newS)
                                    settingInputText = false
                                    this@BaseChatActivity.findViewById<ChatInputViewNew>(R.id.inputView)
                                        .inputEditText
                                        .setSelection(start+obj.length+2)
                                }
                                super.onDialogPositiveClick(lifeFragment, obj)
                            }

                            override fun onDialogNegativeClick(
                                lifeFragment: DialogFragment,
                                obj: Any
                            ) {
                                super.onDialogNegativeClick(lifeFragment, obj)
                            }

                            override fun onDismiss(lifeFragment: DialogFragment, obj: Any) {
                                super.onDismiss(lifeFragment, obj)
                            }
                        })
                        callMemberDialog.show(supportFragmentManager)
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })


        // Removes a whole @-mention with one delete when the cursor sits right after it and
        // nothing is selected. Every other key, or a delete anywhere else, falls through to normal
        // handling.
        findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Acting only on ACTION_DOWN keeps one press from being handled twice, since the
                // key-up event also reaches this listener.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    val text =
                        findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.text.toString()
                    val selectionStart =
                        findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.selectionStart

                    if (selectionStart == findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.selectionEnd) {

                        // Only the text before the cursor is searched; the text after it is kept
                        // as is.
                        var preString = text.substring(0, selectionStart)
                        var nextString = text.substring(selectionStart)

                        val matcher = pattern.matcher(preString)
                        var atEnd = false
                        // Scans matches left to right and stops at the first one ending exactly at
                        // the cursor; if none does, atEnd stays false and the normal delete runs.
                        // For "hi @bob @al" with the cursor at 11, the first match ends at 7 and
                        // the second at 11, so the loop stops on the second.
                        while (!atEnd && matcher.find()) {
                            atEnd = matcher.end() == preString.length
                        }
                        if (atEnd) {
                            // The pattern has one group, so groupCount() - 1 is 0: the whole
                            // match, "@" included, of the mention that ends the text before
                            // the cursor.
                            val matchResult = matcher.group(matcher.groupCount() - 1)
                            // Since the text before the cursor ends with that mention, the whole
                            // "@name" is cut in one step. Example: "hi @bob|" becomes "hi |", with
                            // the cursor at 3.
                            var host = preString.removeSuffix(matchResult)
                            var length = host.length
                            host = host + nextString
                            // Raised so the rewritten text does not open the picker; the cursor
                            // then goes to where the mention began.
                            settingInputText = true
                            findViewById<ChatInputViewNew>(R.id.inputView).setInputText(host)
                            settingInputText = false
                            findViewById<ChatInputViewNew>(R.id.inputView).inputEditText.setSelection(
                                length
                            )
                            // Returning true consumes the key, so the edit text does not also
                            // delete one more character.
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            return@setOnKeyListener false
        }

        // Paired with unregisterEventBus in onDestroy; needed for the svga and invite subscribers
        // below.
        registerEventBus(this)
        // viewModel.onStart is paired with viewModel.onStop in onDestroy; initData runs after the
        // adapter and listeners are in place.
        viewModel.onStart()
        viewModel.initData()

    }

    /**
     * Four-column grid over operateActions. A tapped entry goes to onOperate first, and its intent
     * is started as an activity only if onOperate returns false.
     */
    private fun initOperateRecycler() {
        operateRecyclerView?.let {
            val gridLayoutManager = GridLayoutManager(it.context, 4)
            it.layoutManager = gridLayoutManager
            it.adapter = OperateActionAdapter(operateActions)
            // Empty view visibility is set only here, from the list size at this moment.
            if (operateActions.size == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
            it.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    baseQuickAdapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Position indexes the shared list, which the adapter displays.
                    val operateAction = operateActions[position]
                    if (onOperate(operateAction)) return

                    it.context.startActivity(operateAction.intent)
                }
            })
        }
    }

    /**
     * Replaces the entries in place; null leaves the list empty. Before setViewData runs, the
     * recycler is null, so only the list changes, and setViewData then replaces the list with
     * getOperateActions().
     */
    fun setOperateActions(operateActions: List<OperateAction>?) {
        this.operateActions.clear()

        if (operateActions != null) {
            this.operateActions.addAll(operateActions)
        }
        operateRecyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread; only events whose message is "svga" start a gift animation, using
     * the model's string form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("svga")) {
            outGiftAniHelper.onNewAnima(messageEvent.model.toString())
        }

    }

    /**
     * Playback stops first. Then any recording in progress is cancelled and the current input text
     * is passed to saveDraft.
     */
    override fun onPause() {
        PlayEngine.stop()
        super.onPause()
        findViewById<ChatInputViewNew>(R.id.inputView)?.let {
            it.cancelVoiceRecord()
            viewModel.saveDraft(it.inputText)
        }
    }

    /**
     * Undoes the registrations made in observeLiveData, initView and setViewData, then releases
     * playback and stops the recorder.
     */
    override fun onDestroy() {
        viewModel.newMsgLiveData.removeObserver(messageObserver)
        ImMsgDispatcher.removeListener(this)
        viewModel.onStop()
        unregisterEventBus(this)
        PlayEngine.release()
        recorder.stopRecord()
        super.onDestroy()
    }

    /**
     * Entries for the add panel; read once in setViewData and cast to ArrayList there.
     */
    protected abstract fun getOperateActions(): List<OperateAction>

    /**
     * No threadMode is given, so EventBus delivers it on the posting thread. Type 0 counts as
     * accepted; every other value is treated as rejected.
     */
    @Subscribe
    fun onEvent(event: EventInvite) {
        if (event.type == 0) {
            onInviteAccepted()
        } else {
            onInviteRejected()
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onInviteRejected() {

    }

    /**
     * Empty hook for subclasses.
     */
    open fun onInviteAccepted() {

    }

    /**
     * Empty hook for subclasses; not called in this class.
     */
    open fun onChatReset() {

    }

    /**
     * Built once in initView and shared with the input view and the message list.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null

    /**
     * Posting defers the scroll until the view's pending work, such as layout after new adapter
     * items, has run. The target is max(0, count-1): 12 items scroll to position 11, and an empty
     * list to 0.
     */
    private fun scrollToBottom() {
        if (findViewById<AutoHidePanelRecyclerView>(R.id.messageRv) == null) return
        findViewById<AutoHidePanelRecyclerView>(R.id.messageRv).post {
            findViewById<AutoHidePanelRecyclerView>(R.id.messageRv).smoothScrollToPosition(
                max(0, chatAdapter.itemCount - 1)
            )
        }
    }

    /**
     * If either the storage or the microphone permission is missing, both are requested and the
     * call returns without recording. onGranted does nothing, so recording starts only on a later
     * press. A denial shows its message as a toast when that message is not empty.
     */
    override fun startRecord() {
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PermissionChecker.PERMISSION_GRANTED
        ) {
            val permissionSet =
                setOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                )
            getPermissionHelper().request(permissionSet, object : PermissionCallback() {
                override fun onDenied(
                    permission: String?,
                    errorMsgForDp: String?,
                ) {
                    if (!TextUtils.isEmpty(errorMsgForDp)) {
                        Toast.makeText(this@BaseChatActivity, errorMsgForDp, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onGranted() {}
            })
            return
        }
        // Recording begins only while the input view reports it is recording; then the indicator
        // is shown and started, and the recorder starts.
        if (findViewById<ChatInputViewNew>(R.id.inputView).isRecording()) {
            findViewById<VoiceRecordView>(R.id.voiceRecordView).setVisibility(View.VISIBLE)
            findViewById<VoiceRecordView>(R.id.voiceRecordView).start()
            recorder.startRecord()
        }
    }

    /**
     * Without both permissions this does nothing; otherwise the indicator switches to its cancel
     * hint.
     */
    override fun onRecordCancelHint() {
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PermissionChecker.PERMISSION_GRANTED
        ) {
            return
        }
        findViewById<VoiceRecordView>(R.id.voiceRecordView).setVisibility(View.VISIBLE)
        findViewById<VoiceRecordView>(R.id.voiceRecordView).willCancel()
    }

    /**
     * Same permission check; leaving the cancel hint restarts the normal indicator.
     */
    override fun onRecordResume() {
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PermissionChecker.PERMISSION_GRANTED
        ) {
            return
        }
        findViewById<VoiceRecordView>(R.id.voiceRecordView).setVisibility(View.VISIBLE)
        findViewById<VoiceRecordView>(R.id.voiceRecordView).start()
    }

    /**
     * Ignored unless the recorder is recording, so a release after a refused permission does
     * nothing. The indicator is hidden and recording stopped before needSend is checked, so a
     * cancelled take is dropped.
     */
    override fun finishRecord(needSend: Boolean) {
        if (recorder.currentStatus() != RecorderHelper.RecordStatus.recording) {
            return
        }
        findViewById<VoiceRecordView>(R.id.voiceRecordView).finish()
        findViewById<VoiceRecordView>(R.id.voiceRecordView).setVisibility(View.GONE)
        recorder.stopRecord()
        if (!needSend) {
            return
        }
        // The duration is divided by 1000 both for this check and for sending. For an integer 1500
        // this gives 1, which is sent; 999 gives 0 and shows the too-short toast.
        if (recorder.recordDuration() / 1000 < 1) {
            ToastUtil.show(this, this.getString(R.string.chat_audio_too_short))
            return
        }
        viewModel.sendVoice(recorder.recordPath(), recorder.recordDuration() / 1000)
    }

    /**
     * Dispatches on the intent action string; true means handled here, false lets the grid start
     * the intent.
     */
    override fun onOperate(item: OperateAction): Boolean {
        when (item.intent.action) {
            "action_camare" -> {
                // Both picture actions send only the first returned path as an image.
                PicPickHelper(this).takePicture(null, object : PickCallback {
                    override fun onPermissionDenied(permission: String) {
                        super.onPermissionDenied(permission)
                    }

                    override fun onPicked(pathList: List<String>) {
                        val localPath = pathList.get(0)

                        if (localPath != null) {
                            viewModel.sendImage(localPath)
                        }
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
                return true
            }
            "action_pic" -> {
                PicPickHelper(this).pick(null, object : PickCallback {
                    override fun onPermissionDenied(permission: String) {
                        super.onPermissionDenied(permission)
                    }

                    override fun onPicked(pathList: List<String>) {
                        val localPath = pathList.get(0)

                        if (localPath != null) {
                            viewModel.sendImage(localPath)
                        }
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
                return true
            }
            "action_input_text" -> {
                // Input that is blank after trimming shows a toast instead of sending. Non-blank
                // text is sent untrimmed and the field cleared. The keyboard closes in both cases.
                val inputText =
                    findViewById<ChatInputViewNew>(R.id.inputView).inputText as CharSequence

                if (!TextUtils.isEmpty(inputText.trim().toString())) {
                    viewModel.sendText(inputText.toString())
                    findViewById<ChatInputViewNew>(R.id.inputView).setInputText("")
                } else {
                    ToastUtil.show(this, "请输入内容")
                }
                Utility.closeKeybord(
                    findViewById<ChatInputViewNew>(R.id.inputView).inputEditText,
                    this
                )
                return true
            }
            else -> return false
        }
    }

    /**
     * The copy item is visible only for text elements, and copying also needs the item to be a
     * TextMessage. Delete removes the row only when item.remove() returns true. The menu listener
     * returns true for any item, and the menu is shown at offset 0,0.
     */
    override fun onItemLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean {
        val popMenu = PopMenuSupport(this, clickView)
        popMenu.inflateMenu(R.menu.chat_menu_message)
        popMenu.setItemVisible(R.id.copyMenu, item.msgType == TIMElemType.Text)
        popMenu.setOnMenuItemClickListener { menuItem ->
            val itemId = menuItem.itemId
            if (itemId == R.id.copyMenu) {
                if (item is TextMessage) {
                    ClipboardUtil.copy(this, item.text)
                }
            } else if (itemId == R.id.deleteMenu) {
                if (item.remove()) {
                    chatAdapter.removeMessage(item, true);
                }
            }
            true
        }
        popMenu.showAt(0, 0)
        return true
    }

    /**
     * A click that reaches here hands the message to reSendMessage.
     */
    override fun onMessageClick(resendMessage: IMMessage<*>) {
        viewModel.reSendMessage(resendMessage)
    }

    private fun onContentClick(view: View) {

    }
}
