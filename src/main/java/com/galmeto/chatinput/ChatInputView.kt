/*
 * A chat input bar, built as a vertical LinearLayout, that switches between a text panel, a
 * hold-to-talk voice panel and a banned notice, with a bottom area below that holds either an
 * action grid or an emoji pager. Clicks and touches from its child views all pass through onClick
 * and onTouch, which first divert to the ban toast or to helloSpanAction. Otherwise they change
 * the visible set through setVoiceKeyboardToggle, the show…Panel methods, updateSendButton and
 * setBottomPanelVisible. The action grid and the emoji pager are inflated from ViewStubs the first
 * time each is shown. Keyboard and bottom-panel changes are reported through OnBottomShowListener,
 * and voice gestures drive an IVoiceRecord.
 */
package com.galmeto.chatinput

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.helper.KeyboardStateHelper
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.emoji.EmotionKindViewPager

import kotlinx.android.synthetic.main.base_chat_input.view.*

class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener {

    // Backing list for the action grid, handed to the adapter when the grid is first inflated;
    // setOperateActions and addOperateActions change it in place and notify the adapter only if
    // the grid already exists.
    private val operateActions = arrayListOf<OperateAction>()
    // Null until toggleOperatePanel inflates the operate ViewStub; its visibility is what
    // isOperatePanelVisible reports.
    private var operateRecyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    // Null until the emoji panel is first shown; after that only its visibility changes.
    private var emotionPager: EmotionKindViewPager? = null
    // Must be set before the emoji panel is first shown, because the pager is bound only at that
    // inflation.
    private var fragmentManager: FragmentManager? = null

    /**
     *是否被禁言
     */
    private var banned = false
    // Invoked in place of normal handling for every click, and for every touch event on the input
    // or voice panel, while ivHelloSpan is visible.
    var helloSpanAction: (() -> Unit)? = null

    /**
     *是否可以发送语音
     */
    private var voiceSendable = false
    // True from ACTION_DOWN on the voice panel until finishVoiceRecording runs; MOVE and UP are
    // ignored while it is false.
    private var voiceRecording = false

    // Added as a global layout listener on attach and released on detach.
    private var keyboardStateHelper: KeyboardStateHelper = KeyboardStateHelper(this)

    private var voiceRecord: IVoiceRecord? = null

    private var operateActionListener: OperateActionClickListener? = null
    private var bottomShowListener: OnBottomShowListener? = null

    // Forwards keyboard open and close to bottomShowListener, so that listener gets the same
    // true/false signal for the keyboard as for the bottom panels.
    private val keyboardListener = object : KeyboardStateHelper.SoftKeyboardStateListener {

        override fun onSoftKeyboardOpened(softKeyboardHeight: Int) {
            bottomShowListener?.onBottomShow(true)
        }

        override fun onSoftKeyboardClosed() {
            bottomShowListener?.onBottomShow(false)
        }

    }

    // Built on the first send click and reused after that; it is the action handed to the listener
    // whenever the send button is pressed.
    private val textOperateAction: OperateAction by lazy {
        OperateAction("", 0, Intent("action_input_text"))
    }

    init {

        // Inflation must come first, since the synthetic view properties used below resolve to
        // children of this layout.
        View.inflate(context, R.layout.base_chat_input, this)
        orientation = VERTICAL

        // Each text change maps to whether the raw text is empty and switches between the send and
        // add buttons; checkRealInput true makes updateSendButton recheck the trimmed text.
        RxTextView.textChanges(inputEt).map { it -> it.isEmpty() }
            .subscribe {
                updateSendButton(it, true)
        }

        voice_panel.setOnTouchListener(this)

        btn_voice.setOnClickListener(this)
        btn_keyboard.setOnClickListener(this)

        btnEmoticon.setOnClickListener(this)
        btn_add.setOnClickListener(this)
        btn_send.setOnClickListener(this)
        bannedPanel.setOnClickListener(this)

        ivHelloSpan.setOnClickListener(this)

        inputEt.setOnTouchListener(this)

        KeyboardStateHelper.addSoftKeyboardStateListener(keyboardListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps a single registration of keyboardListener, even though init
        // has already added it.
        KeyboardStateHelper.removeSoftKeyboardStateListener(keyboardListener)
        KeyboardStateHelper.addSoftKeyboardStateListener(keyboardListener)
        // Detach released the helper's layout listener, so it is registered again here.
        viewTreeObserver.removeOnGlobalLayoutListener(keyboardStateHelper)
        viewTreeObserver.addOnGlobalLayoutListener(keyboardStateHelper)
    }

    override fun onDetachedFromWindow() {
        // Unregisters the static listener and releases the helper; onAttachedToWindow restores
        // both.
        KeyboardStateHelper.removeSoftKeyboardStateListener(keyboardListener)
        keyboardStateHelper.release()
        super.onDetachedFromWindow()
    }

    /**
     * @param fm 用于加载表情pager
     */
    fun setFragmentManager(fm: FragmentManager) {
        this.fragmentManager = fm
    }

    fun setOperateActions(list: List<OperateAction>?) {
        operateActions.clear()
        // A null list leaves the actions empty.
        if (list != null) {
            operateActions.addAll(list)
        }
        operateRecyclerView?.adapter?.notifyDataSetChanged()
    }

    fun addOperateActions(list: List<OperateAction>?) {
        // A null list is ignored and does not notify the adapter.
        list?.apply {
            operateActions.addAll(list)
            operateRecyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置输入框文字
     */
    fun setInputText(msg: CharSequence?) {
        inputEt.setText(msg)
        //移动光标到最后
        inputEt.setSelection(inputEt.text.toString().trim().length)
    }

    /**
     * 获取输入框文字
     */
    fun getInputText(): String {
        // Trimmed, so input made only of whitespace yields an empty string.
        return inputEt.text.toString().trim()
    }

    fun getInputEditText(): EditText {
        return inputEt
    }

    // Only changes the flag; the visible panels stay as they are until setPanelState is called.
    fun setBanned(h: Boolean) {
        this.banned = h
    }

    fun isBanned() : Boolean {
        return banned
    }


    // Both branches close the keyboard and the bottom area, show the voice button and show add
    // instead of send; they differ only in showing the banned panel or the text panel.
    fun setPanelState(banned: Boolean) {
        this.banned = banned
        hideKeyboard()
        if (banned) {
            setVoiceKeyboardToggle(true)
            showBannedPanel()
            updateSendButton(true, false)
            setBottomPanelVisible(false, false)
        } else {
            setVoiceKeyboardToggle(true)
            showTextPanel()
            updateSendButton(true, false)
            setBottomPanelVisible(false, false)
        }

    }

    fun setBannedText(bannedText: String) {
        bannedPanel.text = bannedText
    }

    // The emoticon button shows the keyboard image while the keyboard is hidden, and showKeyboard
    // switches it back to the face image.
    fun hideKeyboard() {
        SoftInputUtil.hideSoftInput(inputEt)
        btnEmoticon?.setImageResource(R.drawable.ic_keyboard_input)
    }

    private fun showKeyboard() {
        // Focus is requested before the soft input is asked for.
        inputEt.requestFocus()
        btnEmoticon?.setImageResource(R.drawable.ic_face_input)
        SoftInputUtil.showSoftInput(inputEt)
    }

    fun hidePanels() {
        hideKeyboard()
        setBottomPanelVisible(false, false)
    }

    @JvmName("textOperateActionOf")
    private fun getTextOperateAction(): OperateAction {
        return textOperateAction
    }

    override fun onClick(p0: View?) {
        // The ban check runs first, then a visible ivHelloSpan captures every click, so the
        // per-view branches below run only when neither applies.
        if (banned) {
            ToastUtil.show(context, "您已被禁言，请稍后重试!")
            return
        }
        if (ivHelloSpan.visibility == View.VISIBLE) {
            helloSpanAction?.invoke()
            return
        }
        when (p0) {
            btn_voice -> { //button voice_panel keyboard_panel切换
                hideKeyboard()
                setVoiceKeyboardToggle(false) //点击语音时语音按钮变成键盘按钮
                showVoicePanel()
                updateSendButton(true, false)
                setBottomPanelVisible(false, false)
            }
            btn_keyboard -> { //button 键盘
                setVoiceKeyboardToggle(true)
                showTextPanel()
                updateSendButton(true, true)
                setBottomPanelVisible(false, false)
                // Posted, so the keyboard is requested only after the panel changes made in this
                // handler have been applied.
                post { showKeyboard() }
            }
            btnEmoticon -> { //button 表情
                hideKeyboard()
                setVoiceKeyboardToggle(true)
                showTextPanel()
                updateSendButton(true, true)

                // Tapping emoji while its panel is open closes the panel and reopens the keyboard;
                // otherwise the keyboard is hidden and the emoji panel appears 100 ms later.
                if (isEmojiPanelVisible()) {
                    setBottomPanelVisible(false, false)
                    showKeyboard()
                } else {
                    hideKeyboard()
                    this@ChatInputView.postDelayed({
                        setBottomPanelVisible(false, true)
                    }, 100)

                }
            }
            btn_add -> { //button +
                setVoiceKeyboardToggle(true)
                showTextPanel()

                // Same toggle as the emoji button, but for the action grid; the send/add state is
                // left as it is.
                if (isOperatePanelVisible()) {
                    setBottomPanelVisible(false, false)
                    showKeyboard()
                } else {
                    hideKeyboard()
                    this@ChatInputView.postDelayed({
                        setBottomPanelVisible(true, false)
                    }, 100)

                }
            }
            btn_send ->{ //button 发送
                // There is no built-in send here: the listener gets the text action, and nothing
                // more happens in this view whether it returns true or false.
                if (operateActionListener?.onOperateActionClick(getTextOperateAction()) == true) {
                    return
                }
            }
            bannedPanel -> {
            }

            ivHelloSpan -> {
                helloSpanAction?.invoke()
            }
        }
    }

    fun setHelloSpanVisible(z: Boolean) {
        ivHelloSpan.visibility = if (z) View.VISIBLE else View.GONE
        // While the icon is visible the input cannot take focus, and onClick and onTouch hand
        // events to helloSpanAction instead.
        if (z) {
            // Hiding the icon again restores focusability of the input.
            inputEt.isFocusable = false
        } else {
            inputEt.isFocusableInTouchMode = true
        }
    }

    fun setHelloSpanIcon(z: Boolean) {
        if (z) {
            ivHelloSpan.setImageResource(R.drawable.btn_input_lower)
        } else {
            ivHelloSpan.setImageResource(R.drawable.btn_input_up)
        }
    }

    /**
     * @param visible true voice_panel false keyboard
     */
    private fun setVoiceKeyboardToggle(visible: Boolean) {
        // Exactly one of the voice and keyboard buttons is visible; true shows the voice button.
        btn_voice.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btn_keyboard.visibility = if (visible) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun showVoicePanel() {
        // Each show…Panel method leaves exactly one of voice_panel, bannedPanel and text_panel
        // visible.
        voice_panel.visibility = View.VISIBLE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.GONE
    }

    private fun showBannedPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.VISIBLE
        text_panel.visibility = View.GONE
    }

    private fun showTextPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.VISIBLE
    }

    private fun updateSendButton(isEmpty: Boolean, checkRealInput: Boolean) {
        var show: Boolean
        // isEmpty is used as given unless checkRealInput is true, in which case the trimmed text
        // decides. Example: input of three spaces gives isEmpty false from the text watcher, but
        // the trimmed check finds it empty, so add stays visible and send stays hidden.
        show = isEmpty
        if (checkRealInput) {
            show = TextUtils.isEmpty(inputEt.text.toString().trim())
        }
        if (show) {
            btn_add.visibility = View.VISIBLE
            btn_send.visibility = View.GONE
        } else {
            btn_add.visibility = View.GONE
            btn_send.visibility = View.VISIBLE
        }
    }

    fun onPanelChanged() {

    }

    private fun toggleOperatePanel(visible: Boolean) {
        // The first display inflates the stub, sets up a 4-column grid over operateActions and
        // attaches the click handler; later calls only change visibility. The empty-state text is
        // chosen from the list size at that moment.
        if (visible && operateRecyclerView == null) {
            val stub = findViewById<ViewStub>(R.id.viewStubOperate)
            // ViewStub.inflate removes the stub from the hierarchy, so the null check on
            // operateRecyclerView ensures this path runs only once.
            val inflatedView = stub.inflate()!!
            emptyView = inflatedView.findViewById(R.id.tv_none)
            operateRecyclerView = inflatedView.findViewById(R.id.operateRv)
            operateRecyclerView?.layoutManager = GridLayoutManager(context, 4)
            operateRecyclerView?.adapter = OperateActionAdapter(operateActions)
            if (operateActions.size == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
            operateRecyclerView?.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val operateAction = operateActions[position]
                    // A listener that returns true consumes the tap; otherwise the action's intent
                    // is started from this view's context.
                    if (operateActionListener?.onOperateActionClick(operateAction) == true) {
                        return
                    }
                    this@ChatInputView.context.startActivity(operateAction.intent)
                }
            })

        }
        operateRecyclerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun toggleEmojiPanel(visible: Boolean) {
        if (visible && emotionPager == null) {
            val stub = findViewById<ViewStub>(R.id.viewStubEmoji)
            val inflatedView = stub.inflate()
            // The stub's layout root must be an EmotionKindViewPager, or this cast throws.
            emotionPager = inflatedView as EmotionKindViewPager
            val frag = fragmentManager
            // Without a fragment manager the pager is created but not bound, and it is not bound
            // later, because this branch runs only once.
            if (frag != null) {
                emotionPager!!.bindPager(frag, inputEt)
            }
        }
        emotionPager?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     *
     * @param opPanel 是否展示操作面板
     * @param emojiPanel 是否展示表情面板
     */
    private fun setBottomPanelVisible(opPanel: Boolean, emojiPanel: Boolean) {

        // bottomView is visible when either panel is requested, and each toggle then sets its own
        // child.
        bottomView.visibility = if (opPanel || emojiPanel) View.VISIBLE else View.GONE
        toggleOperatePanel(opPanel)
        toggleEmojiPanel(emojiPanel)
        // The listener is notified by post, so it runs after the current message: true if either
        // panel is shown, false if both are hidden.
        if (!opPanel && !emojiPanel) {
            bottomView.post { bottomShowListener?.onBottomShow(false) }
        } else {
            bottomView.post { bottomShowListener?.onBottomShow(true) }
        }

    }

    private fun isBottomViewVisible(): Boolean {
        return bottomView.visibility == View.VISIBLE
    }

    private fun isEmojiPanelVisible(): Boolean {
        return emotionPager?.visibility == View.VISIBLE
    }

    private fun isOperatePanelVisible(): Boolean {
        return operateRecyclerView?.visibility == View.VISIBLE
    }

    private fun isVoiceAvailable(): Boolean {
        return false
    }

    fun isInputLocked(): Boolean {
        return false
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Returns false so the touched view still handles the event; helloSpanAction runs for
        // every event of the gesture, not just the down.
        if (ivHelloSpan.visibility == View.VISIBLE) {
            helloSpanAction?.invoke()
            return false
        }
        // While banned, touches are consumed and the toast appears once per gesture, on
        // ACTION_DOWN.
        if (banned) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                ToastUtil.show(context, "您已被禁言，请稍后重试!")
            }
            return true
        }
        // The input's touch is left to the EditText by the final return false, after the cursor
        // moves to the end and, on down, the bottom panels close.
        if (v == inputEt) { //keyboard touch
            inputEt.requestFocus()
            inputEt.setSelection(inputEt.getText().length) //调整到最后

            if (event.action == MotionEvent.ACTION_DOWN) {
                setBottomPanelVisible(false, false)
            }
        } else if (v == voice_panel) { //voice_panel touch
            var cancelY: Float
            // Threshold in pixels for the cancel check below.
            val magicSlidingDistance = 100f
            LogUtil.tag("voice_panel").e("action:" + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    voiceRecording = true
                    voiceSendable = true
                    cancelY = event.y
                    voice_panel.setText(R.string.voice_record_release_end)
                    voice_panel.setBackgroundResource(R.drawable.btn_voice_pressed)

                    voiceRecord?.onRecordStart()
                }
                MotionEvent.ACTION_MOVE -> {
                    // cancelY exceeds the threshold only when event.y is below -200, that is, the
                    // finger is more than 200 px above the panel's top. Example: y = -250 gives
                    // 150, so sending is turned off; y = -150 gives 50, so recording continues.
                    if (voiceRecording) {
                        // sliding far enough upwards marks the recording as cancelled
                        cancelY = -magicSlidingDistance - event.y
                        if (cancelY > magicSlidingDistance) {
                            voiceSendable = false
                            voiceRecord?.onWillCancel()
                        } else {
                            voiceSendable = true
                            voiceRecord?.onContinueRecord()
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (voiceRecording) {
                        finishVoiceRecording(voiceSendable)
                    }
                }
                MotionEvent.ACTION_CANCEL -> cancelVoiceRecording()
            }
            // Every voice panel event is consumed, so the panel receives the whole gesture.
            return true
        }
        return false
    }

    // Ends a recording without sending, the same as ACTION_CANCEL; it also runs when nothing is
    // recording, which resets the panel and calls onRecordFinish(false).
    fun cancelVoiceRecording() {
        finishVoiceRecording(false)
    }

    private fun finishVoiceRecording(send: Boolean) {
        // The flag is cleared first so any later MOVE or UP in the same gesture is ignored; then
        // the idle text and background are restored before voiceRecord is notified.
        voiceRecording = false

        voice_panel.setText(R.string.voice_record_press_talk)
        voice_panel.setBackgroundResource(R.drawable.btn_voice_normal)

        voiceRecord?.onRecordFinish(send)
    }

    fun isVoiceRecording(): Boolean {
        return voiceRecording
    }


    fun setVoiceRecord(voiceRecord: IVoiceRecord) {
        this.voiceRecord = voiceRecord
    }

    fun setOperateActionClickListener(n: OperateActionClickListener?) {
        operateActionListener = n
    }

    fun setBottomShowListener(listener: OnBottomShowListener?) {
        bottomShowListener = listener
    }

    /**
     * 输入框输入中监听事件
     */
    interface InputingListener {
        fun onInputing(currentText: String, length: Int)
    }

    interface OperateActionClickListener {
        /**
         * 点击之后是否拦截
         */

        fun onOperateActionClick(opAction: OperateAction): Boolean
    }

    // Receives true when the keyboard opens or a bottom panel is shown, and false when the
    // keyboard closes or both bottom panels are hidden.
    interface OnBottomShowListener {
        fun onBottomShow(show: Boolean)
    }
}
