package com.galmeto.chatinput.voice

/**
 * What the chat input tells its host while the voice button is held: pressed, slid up to cancel, slid back,
 * released (needSend false when cancelled).
 */
interface IVoiceRecord {
    fun startRecord()
    fun onRecordCancelHint()
    fun onRecordResume()
    fun finishRecord(needSend: Boolean)

    // The same four steps under the names the older ChatInputView calls.
    fun onRecordStart() = startRecord()
    fun onWillCancel() = onRecordCancelHint()
    fun onContinueRecord() = onRecordResume()
    fun onRecordFinish(send: Boolean) = finishRecord(send)
}
