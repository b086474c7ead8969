package com.galmeto.moudule.user.voice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat

/**
 * Whether the microphone can really be recorded from: the permission is granted and a short probe
 * recording starts (some systems grant the permission and still hand out no audio).
 */
object AudioPermissionCheckUtils {

    fun hasRecordPermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        var record: AudioRecord? = null
        return try {
            record = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(bufferSize, 2048))
            if (record.state != AudioRecord.STATE_INITIALIZED) return false
            record.startRecording()
            record.recordingState == AudioRecord.RECORDSTATE_RECORDING
        } catch (e: Exception) {
            false
        } finally {
            record?.let {
                try {
                    it.stop()
                } catch (ignored: IllegalStateException) {
                }
                it.release()
            }
        }
    }
}
