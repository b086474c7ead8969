package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import java.io.File

/**
 * Records one voice clip from the microphone into the app's cache and plays it back. It goes through
 * waiting -> recording -> recorded (<-> playing) and back to waiting on reset, telling each change to
 * the status listener and, while recording, each whole second to the time listener.
 */
class RecorderHelper {

    enum class RecordStatus { waiting, recording, recorded, playing }

    private val handler = Handler(Looper.getMainLooper())
    private var status = RecordStatus.waiting
    private var maxSeconds = 60
    private var onTimeChanged: ((Int) -> Unit)? = null
    private var onStatusChanged: ((RecordStatus) -> Unit)? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var path = ""
    private var startedAt = 0L
    private var duration = 0L

    private val tick = object : Runnable {
        override fun run() {
            if (status != RecordStatus.recording) return
            val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
            onTimeChanged?.invoke(seconds)
            if (seconds >= maxSeconds) {
                stopRecord()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /** The longest recording in seconds; recording stops by itself when it is reached. */
    fun setRecordTime(seconds: Int) {
        maxSeconds = seconds
    }

    fun setOnTimeChanged(listener: (Int) -> Unit) {
        onTimeChanged = listener
    }

    fun setOnStatusChanged(listener: (RecordStatus) -> Unit) {
        onStatusChanged = listener
    }

    fun currentStatus() = status

    /** The file of the last recording ("" before the first). */
    fun recordPath() = path

    /** Length of the last recording in milliseconds. */
    fun recordDuration() = duration

    fun startRecord() {
        if (status != RecordStatus.waiting) return
        val dir = File(AppCache.getContext().cacheDir, "voice")
        dir.mkdirs()
        path = File(dir, "voice_${System.currentTimeMillis()}.m4a").absolutePath
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            LogUtil.error("record failed: $e")
            mediaRecorder.release()
            return
        }
        recorder = mediaRecorder
        startedAt = SystemClock.elapsedRealtime()
        duration = 0
        changeStatus(RecordStatus.recording)
        handler.postDelayed(tick, 1000L)
    }

    fun stopRecord() {
        if (status != RecordStatus.recording) return
        handler.removeCallbacks(tick)
        duration = SystemClock.elapsedRealtime() - startedAt
        releaseRecorder()
        changeStatus(RecordStatus.recorded)
    }

    fun startPlay() {
        if (status != RecordStatus.recorded) return
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnCompletionListener { stopPlay() }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            LogUtil.error("play failed: $e")
            mediaPlayer.release()
            return
        }
        player = mediaPlayer
        changeStatus(RecordStatus.playing)
    }

    fun stopPlay() {
        player?.let {
            try {
                it.stop()
            } catch (ignored: IllegalStateException) {
            }
            it.release()
        }
        player = null
        if (status == RecordStatus.playing) changeStatus(RecordStatus.recorded)
    }

    /** Drops the recording (and stops whatever runs) to record anew. */
    fun reset() {
        handler.removeCallbacks(tick)
        stopPlay()
        releaseRecorder()
        if (path.isNotEmpty()) File(path).delete()
        path = ""
        duration = 0
        changeStatus(RecordStatus.waiting)
    }

    private fun releaseRecorder() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                LogUtil.error("stop record failed: $e")
            }
            it.release()
        }
        recorder = null
    }

    private fun changeStatus(newStatus: RecordStatus) {
        status = newStatus
        onStatusChanged?.invoke(newStatus)
    }
}
