/*
 * Chat input bar that switches between a text panel, a press-and-hold voice panel and a banned
 * notice, and each show helper leaves exactly one of the three visible. Clicks and touches pass
 * two gates: a visible hello span hands the event to helloCallback, and the banned flag blocks it
 * with a toast. onTouch checks the span first and onClick checks banned first. Text changes swap
 * the add and send buttons, and send passes one shared text OperateAction to the listener. Voice
 * gestures drive an IVoiceRecord through start, hint, resume and finish calls, with recording and
 * willCancel carrying state between touch events.
 */
package com.galmeto.chatinput

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.effective.android.panel.PanelSwitchHelper
import com.jakewharton.rxbinding2.widget.RxTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord

@SuppressLint("CheckResult")
@NBSInstrumented
class ChatInputViewNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), View.OnClickListener, View.OnTouchListener {
    /**
     * Optional; every call goes through a safe call, so panel switches before setPanelSwitchHelper
     * only change this view's own widgets.
     */
    private var panelHelper: PanelSwitchHelper? = null

    private var operateActionListener: OperateActionClickListener? = null

    /**
     * Read by both onClick and onTouch; setting it through setBanned changes no panel, while
     * setBannedMode also swaps the panels.
     */
    private var banned: Boolean = false

    /**
     * While ivHelloSpanNew is visible, this runs in place of the normal click and touch handling.
     */
    private var helloCallback: (() -> Unit)? =
        null
    /**
     * 语音
     */
    private var willCancel = false
    /**
     * 语音
     */
    private var recording = false

    /**
     * Receives the recording calls from onTouch and finishVoiceRecord; while unset, gestures still
     * change the panel label and background but record nothing.
     */
    private var voiceRecord: IVoiceRecord? = null

    init {
        // Inflates into this view, so every later findViewById looks up ids in
        // base_chat_input_new.
        inflate(context, R.layout.base_chat_input_new, this)
        orientation = VERTICAL

        // Each edit maps to an emptiness flag, but the update re-reads the field with isCheckText
        // set, so trimmed text decides the buttons.
        RxTextView.textChanges(findViewById<EditText>(R.id.inputEt))
            .map { isTextEmpty(it) }
            .subscribe { isEmpty -> onInputEmptyChanged(this, isEmpty) }

        val voicePanel: TextView = findViewById(R.id.voice_panel)
        // A touch listener rather than a click listener, because recording needs the separate
        // down, move, up and cancel events.
        voicePanel.setOnTouchListener(this)

        findViewById<View>(R.id.btn_voice).setOnClickListener(this)
        findViewById<View>(R.id.btn_keyboard).setOnClickListener(this)
        findViewById<View>(R.id.btn_send).setOnClickListener(this)
        findViewById<View>(R.id.bannedPanel).setOnClickListener(this)

        // Tapping the hello span goes through onClick, which runs helloCallback while the span is
        // visible.
        findViewById<View>(R.id.ivHelloSpanNew).setOnClickListener(this)

    }

    /**
     * Static helpers take the view as a parameter, so the subscription lambda calls them with
     * this.
     */
    companion object {
        private fun isTextEmpty(it: CharSequence) = TextUtils.isEmpty(it)

        private fun onInputEmptyChanged(view: ChatInputViewNew, isEmpty: Boolean) {

            view.updateSendButton(isEmpty, true)
        }

    }

    /**
     * Built once on first send and reused for every later send; it carries an empty title, a zero
     * icon and the action_input_text intent.
     */
    private val textOperateAction: OperateAction by lazy {
        OperateAction(
            "",
            0,
            Intent("action_input_text")
        )
    }

    fun setBanned(bat: Boolean) {
        banned = bat
    }

    fun isBanned(): Boolean {
        return banned
    }


    fun setOperateActionClickListener(listener: OperateActionClickListener?) {
        operateActionListener = listener
    }

    fun setPanelSwitchHelper(helper: PanelSwitchHelper) {
        panelHelper = helper
    }

    /**
     * The cursor goes to the trimmed length, so "hi  " (length 4) puts it at 2, and "  hi" puts it
     * at 2 with "hi" after it.
     */
    fun setInputText(text: CharSequence?) {
        findViewById<EditText>(R.id.inputEt).setText(text)
        findViewById<EditText>(R.id.inputEt).setSelection(findViewById<EditText>(R.id.inputEt).text.toString().trim().length)
    }
    /**
     * Trimmed, so input of only spaces reads as "".
     */
    val inputText: String
        get() = findViewById<EditText>(R.id.inputEt).text.toString().trim()

    val inputEditText: EditText
        get() = findViewById<EditText>(R.id.inputEt)

    fun getChatGiftView(): ImageView {
        return findViewById<ImageView>(R.id.ivChatGift)
    }
    /**
     * Both branches reset the panel helper, show the voice button and force add over send whatever
     * the text. They differ only in showing the banned notice or the text panel.
     */
    fun setBannedMode(bannedMode: Boolean) {
        banned = bannedMode
        panelHelper?.resetState()
        if (bannedMode) {
            updateVoiceKeyboardButtons(true)
            showBannedPanel()
            updateSendButton(true, false)
            panelHelper?.resetState()
        } else {
            updateVoiceKeyboardButtons(true)
            showTextPanel()
            updateSendButton(true, false)
            panelHelper?.resetState()
        }
    }

    fun setBannedText(text: String) {
        findViewById<TextView>(R.id.bannedPanel).text = text
    }

    /**
     * Shows the banned notice and hides the voice and text panels.
     */
    private fun showBannedPanel() {
        findViewById<TextView>(R.id.voice_panel).visibility = View.GONE
        findViewById<TextView>(R.id.bannedPanel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.text_panel).visibility = View.GONE
    }

    private fun showTextPanel() {
        findViewById<TextView>(R.id.voice_panel).visibility = View.GONE
        findViewById<TextView>(R.id.bannedPanel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.text_panel).visibility = View.VISIBLE
    }

    private fun updateSendButton(isEmpty: Boolean, isCheckText: Boolean) {
        // With isCheckText set the trimmed text decides, so whitespace alone shows no send
        // button. Otherwise isEmpty alone decides.
        if (!isCheckText) {
            // The isEmpty flag alone picks one of the two buttons, so true shows add and hides
            // send.
            findViewById<ImageButton>(R.id.btn_chat_add).visibility =
                if (isEmpty) View.VISIBLE else View.GONE
            findViewById<ImageButton>(R.id.btn_send).visibility =
                if (isEmpty) View.GONE else View.VISIBLE
        } else {
            val trim = findViewById<EditText>(R.id.inputEt).text.toString()
            if (TextUtils.isEmpty(trim.trim())) {
                findViewById<ImageButton>(R.id.btn_chat_add).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.btn_send).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.btn_chat_add).visibility = View.GONE
                findViewById<ImageButton>(R.id.btn_send).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 切换输入语音 ，键盘按钮
     */
    private fun updateVoiceKeyboardButtons(isVoiceReady: Boolean) {
        // The voice and keyboard buttons are never shown together; true shows voice, false shows
        // keyboard.
        findViewById<ImageButton>(R.id.btn_voice).visibility =
            if (isVoiceReady) View.VISIBLE else View.GONE
        findViewById<ImageButton>(R.id.btn_keyboard).visibility =
            if (isVoiceReady) View.GONE else View.VISIBLE
    }

    /**
     * Shows the voice panel and hides the banned notice and the text panel.
     */
    private fun showVoicePanel() {
        findViewById<TextView>(R.id.voice_panel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bannedPanel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.text_panel).visibility = View.GONE
    }

    fun showFaceIcon() {
        val emBtn = findViewById<ImageButton>(R.id.btnChatEmoticon)
        emBtn?.setImageResource(R.drawable.ic_face_input)
    }

    fun showKeyboardIcon() {
        val emBtn = findViewById<ImageButton>(R.id.btnChatEmoticon)
        emBtn?.setImageResource(R.drawable.ic_keyboard_input)
    }

    @JvmName("textOperateActionOf")
    private fun getTextOperateAction(): OperateAction {
        return textOperateAction
    }

    /**
     * Every path calls onClickEventExit once, pairing the enter call before it.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (banned) {
            ToastUtil.showToast(context, "您已被禁言，请稍后重试!")
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // Any click, send included, is swallowed here while the span is visible.
        if(findViewById<View>(R.id.ivHelloSpanNew).visibility == View.VISIBLE){
            helloCallback?.invoke()
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // Buttons are matched by identity against the inflated views. A click on bannedPanel that
        // gets past both gates matches no branch and does nothing.
        if (v === findViewById<View>(R.id.btn_voice)) {
            panelHelper?.resetState()
            updateVoiceKeyboardButtons(false)
            showVoicePanel()
            updateSendButton(true, false)
        } else if (v === findViewById<View>(R.id.btn_keyboard)) {
            // The keyboard is opened first, then the text panel is shown and the send button is
            // judged from the current trimmed text.
            panelHelper?.toKeyboardState(true)

            updateVoiceKeyboardButtons(true)
            showTextPanel()
            updateSendButton(true, true)
        } else if (v === findViewById<View>(R.id.btn_send)) { // 发送文本
            // A listener that returns true ends handling here; false falls through to the same
            // exit call below.
            if (operateActionListener != null && operateActionListener!!.onOperate(getTextOperateAction())) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun setHelloSpanVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.ivHelloSpanNew).visibility = if (isVisible) {
            // Showing the span makes inputEt unfocusable; hiding it makes inputEt focusable again.
            findViewById<EditText>(R.id.inputEt).setFocusable(false)
            View.VISIBLE
        } else {
            findViewById<EditText>(R.id.inputEt).setFocusableInTouchMode(true)
            View.GONE
        }

    }

    fun setHelloSpanIcon(isLower: Boolean) {
        if(isLower){
            findViewById<ImageView>(R.id.ivHelloSpanNew).setImageResource(R.drawable.btn_input_lower)
        }else{
            findViewById<ImageView>(R.id.ivHelloSpanNew).setImageResource(R.drawable.btn_input_up)
        }
    }

    fun setHelloCallback(helloCallback: (() -> Unit)?) {
        this.helloCallback = helloCallback
    }

    fun getHelloCallback(): (() -> Unit)? {
        return helloCallback
    }

    /**
     * Returning false when the span is visible lets the touch go on to other handlers; on a voice
     * panel ACTION_DOWN that also means its later move and up events never reach this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {

        if(findViewById<View>(R.id.ivHelloSpanNew).visibility == View.VISIBLE) {
            helloCallback?.invoke()
            return false
        }

        // 是否禁言模式
        if (banned) {
            // The toast fires only on ACTION_DOWN, so one blocked gesture gives one toast, and
            // returning true consumes the rest.
            if (event.action == MotionEvent.ACTION_DOWN) {
                ToastUtil.showToast(context, "您已被禁言，请稍后重试!")
            }
            return true
        }

        if (v === findViewById<View>(R.id.voice_panel)) {
            LogUtil.tag("voice_panel").e("action:" + event.action)
            when (event.action) {
                // Starts in the flag state true, which a drag up or a cancel turns false.
                MotionEvent.ACTION_DOWN -> {
                    recording = true
                    willCancel = true
                    findViewById<TextView>(R.id.voice_panel).setText(R.string.voice_record_release_end)
                    findViewById<TextView>(R.id.voice_panel).setBackgroundResource(R.drawable.btn_voice_pressed)
                    voiceRecord?.startRecord()
                }
                // Finishes only if a down started recording, so an up after a cancel does nothing.
                MotionEvent.ACTION_UP -> if (recording) {
                    finishVoiceRecord(willCancel)
                }
                MotionEvent.ACTION_MOVE -> if (recording) {
                    // Simplifies to event.y < -200, so the flag turns false only when the finger
                    // is more than 200 px above the panel top. At y = -250, -100 + 250 = 150 > 100
                    // gives the hint; at y = -50, 50 is not over 100, so recording resumes with
                    // the flag true.
                    if (-100f - event.y > 100f) {
                        willCancel = false
                        voiceRecord?.onRecordCancelHint()
                    } else {
                        willCancel = true
                        voiceRecord?.onRecordResume()
                    }
                }
                // Cancel finishes with false whether or not recording is set.
                MotionEvent.ACTION_CANCEL -> cancelVoiceRecord()
            }
            // Every event on the voice panel is consumed, so it receives the whole gesture.
            return true
        }
        return false
    }

    /**
     * Passes false, the same value a drag above the panel gives on release.
     */
    fun cancelVoiceRecord() {
        finishVoiceRecord(false)
    }

    /**
     * Clears recording and restores the idle label and background before handing the flag to
     * voiceRecord.
     */
    private fun finishVoiceRecord(willCancel: Boolean) {
        recording = false
        findViewById<TextView>(R.id.voice_panel).setText(R.string.voice_record_press_talk)
        findViewById<TextView>(R.id.voice_panel).setBackgroundResource(R.drawable.btn_voice_normal)
        voiceRecord?.finishRecord(willCancel)
    }

    fun isRecording(): Boolean = recording

    fun setVoiceRecord(voiceRecord: IVoiceRecord) {
        this.voiceRecord = voiceRecord
    }

    private fun isVoiceSupported(): Boolean {
        return false
    }

    fun reset() {
    }

    val isSendEnabled: Boolean
        get() = false

    /**
     * The Boolean result decides in onClick whether send handling returns at once.
     */
    interface OperateActionClickListener {
        /**
         * 操作项点击后的回调
         *
         * @param operateAction 点击操作项
         */
        fun onOperate(operateAction: OperateAction): Boolean
    }
}
