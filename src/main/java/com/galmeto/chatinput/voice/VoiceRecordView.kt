package com.galmeto.chatinput.voice

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The overlay shown while a voice message is recorded: recording, or "release to cancel".
 */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    fun start() {
        text = "手指上滑，取消发送"
    }

    fun willCancel() {
        text = "松开手指，取消发送"
    }

    fun finish() {
        text = ""
    }
}
