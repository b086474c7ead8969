/*
 * Records a voice clip, lets the user play it back, and returns its path and length to the
 * launching activity. A RecorderHelper drives the flow: its status callback feeds
 * applyStatusViews, which swaps button visibility, labels and the spinning indicator, and its time
 * callback feeds showRecordSeconds, which keeps recordSeconds current. The single start button
 * acts by status: waiting starts recording after a permission check, recording stops once
 * minSeconds is reached, recorded starts playback and playing stops it. The publish button ends
 * the activity with RESULT_OK.
 */
package com.galmeto.moudule.user.voice

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.permission.PermissionCallback
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.moudule.user.R

@NBSInstrumented
class VoiceRecordActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_voice_record
    }

    companion object {
        /**
         * Uses startActivityForResult, so the caller gets the path and voice_time extras back
         * under the same requestCode when the publish button is pressed.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, VoiceRecordActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Built at construction, so both callbacks are wired before setViewData first reads
     * currentStatus; each status change repaints the screen and each time change updates
     * recordSeconds.
     */
    private val recorderHelper = RecorderHelper().apply {
        this.setRecordTime(3000)
        this.setOnTimeChanged { showRecordSeconds(it) }
        this.setOnStatusChanged { applyStatusViews(it) }
    }

    /**
     * Latest seconds value reported while recording; it stays -1 until the first time callback, so
     * a stop tap before then is always refused by the minSeconds check.
     */
    var recordSeconds = -1

    // Shortest recording, in seconds, that may be stopped
    var minSeconds = 3

    private var permissions = mutableSetOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )

    override fun setViewData(savedInstanceState: Bundle?) {
        // Paints the current status before any callback fires, so the screen matches the helper's
        // state from the start.
        applyStatusViews(recorderHelper.currentStatus())
        setTitle("录制语音")
        // Asks for storage and microphone access up front; granting does nothing here, and a
        // denial only shows the returned message when it is non-empty.
        getPermissionHelper().request(
            permissions,
            object : PermissionCallback() {

                override fun onGranted() {
                }

                override fun onDenied(code: String?, message: String?) {
                    if (!TextUtils.isEmpty(message ?: "")) {
                        Toast.makeText(this@VoiceRecordActivity, message, Toast.LENGTH_SHORT).show()
                    }
                }

            })

        findViewById<ImageView>(R.id.ivReset).setOnClickListener({ recorderHelper.reset() })
        findViewById<ImageView>(R.id.ivPub).setOnClickListener({
            val intent = Intent()
            // The result carries the recording path and voice_time, which is recordDuration()
            // divided by 1000 and sent as a string rather than a number.
            intent.putExtra("path", recorderHelper.recordPath())
            intent.putExtra("voice_time", "${recorderHelper.recordDuration() / 1000}")
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        findViewById<ImageView>(R.id.ivStart).setOnClickListener({
            if (recorderHelper.currentStatus() == RecorderHelper.RecordStatus.waiting) {
                getPermissionHelper().request(
                    permissions,
                    object : PermissionCallback() {
                        override fun onGranted() {
                            // Even after the permission helper reports success, recording starts
                            // only if hasRecordPermission also passes; otherwise a toast asks the
                            // user to enable recording permission.
                            if (AudioPermissionCheckUtils.hasRecordPermission(this@VoiceRecordActivity)) {
                                recorderHelper.startRecord()
                            } else {
                                Toast.makeText(this@VoiceRecordActivity, "请先开启录音权限！！", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        override fun onDenied(code: String?, message: String?) {
                            if (!TextUtils.isEmpty(message ?: "")) {
                                Toast.makeText(this@VoiceRecordActivity, message, Toast.LENGTH_SHORT).show()
                            }
                        }

                    })
            } else if (recorderHelper.currentStatus() == RecorderHelper.RecordStatus.recording) {
                // With minSeconds at 3, a tap at recordSeconds 2 shows the too-short toast and
                // recording continues; at 3 or later stopRecord runs.
                if (recordSeconds < minSeconds) {
                    Toast.makeText(this@VoiceRecordActivity, "录制时间不能少于3秒", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                recorderHelper.stopRecord()
            } else if (recorderHelper.currentStatus() == RecorderHelper.RecordStatus.recorded) {
                // Once a clip exists the same button toggles playback; a status outside the four
                // handled ones makes the tap do nothing.
                recorderHelper.startPlay()
            } else if (recorderHelper.currentStatus() == RecorderHelper.RecordStatus.playing) {
                recorderHelper.stopPlay()
            }
        })
    }

    override fun onDestroy() {
        // Recording is stopped only when the status is recording, while stopPlay is called
        // whatever the status is.
        super.onDestroy()
        // Any recording in progress and playback are both stopped here.
        if (recorderHelper.currentStatus() == RecorderHelper.RecordStatus.recording) {
            recorderHelper.stopRecord()
        }
        recorderHelper.stopPlay()
    }

    /**
     * Replaces the status label with the raw seconds count in the accent red, overwriting the
     * label applyStatusViews set for the recording status.
     */
    private fun showRecordSeconds(seconds: Int) {
        findViewById<TextView>(R.id.tvStatus).setText(seconds.toString())
        recordSeconds = seconds
        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#F3455B"))
    }

    /**
     * Waiting and recording hide the reset and publish controls with their tips, since no finished
     * clip exists yet; recorded and playing show them. The start button image and status label
     * also change per status, and the rotating indicator is shown only while recording or playing.
     */
    private fun applyStatusViews(status: RecorderHelper.RecordStatus) {
        when (status) {
            RecorderHelper.RecordStatus.waiting -> {
                findViewById<ImageView>(R.id.ivReset).visibility = View.GONE
                findViewById<TextView>(R.id.ivResetTip).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPub).visibility = View.GONE
                findViewById<TextView>(R.id.ivPubTip).visibility = View.GONE

                findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.recording_btn_recording_n)
                findViewById<TextView>(R.id.tvStatus).setText("点击录制")
                findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#191919"))
            }
            RecorderHelper.RecordStatus.recording -> {
                findViewById<ImageView>(R.id.ivReset).visibility = View.GONE
                findViewById<TextView>(R.id.ivResetTip).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPub).visibility = View.GONE
                findViewById<TextView>(R.id.ivPubTip).visibility = View.GONE

                findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.recording_btn_recording_a)
                findViewById<TextView>(R.id.tvStatus).setText("点击录制")
                findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#191919"))
            }
            RecorderHelper.RecordStatus.recorded -> {
                findViewById<ImageView>(R.id.ivReset).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ivResetTip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivPub).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ivPubTip).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.recording_btn_recording_a_n)
                findViewById<TextView>(R.id.tvStatus).setText("试听")
                findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#F3455B"))
            }
            RecorderHelper.RecordStatus.playing -> {
                findViewById<ImageView>(R.id.ivReset).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ivResetTip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivPub).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ivPubTip).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.recording_btn_recording_a)
                findViewById<TextView>(R.id.tvStatus).setText("试听")
                findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#F3455B"))
            }
            else -> {
            }
        }

        if (status == RecorderHelper.RecordStatus.recording
            || status == RecorderHelper.RecordStatus.playing
        ) {
            findViewById<ImageView>(R.id.ivPlaying).visibility = View.VISIBLE
            playingAnimator.start()
        } else {
            // An INFINITE animator never ends by itself, so it is cancelled here before the
            // indicator is hidden.
            if (playingAnimator.isRunning) {
                playingAnimator.cancel()
            }
            findViewById<ImageView>(R.id.ivPlaying).visibility = View.GONE
        }
    }

    /**
     * Lazy so that findViewById runs on first use in applyStatusViews, after the layout exists,
     * rather than at construction; the animation turns ivPlaying through a full 0 to 360 degree
     * turn every 1000 ms and repeats without end.
     */
    private val playingAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivPlaying),
            "rotation",
            0f,
            360f
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            duration = 1000
        }
    }

    fun onRecordHook() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps the super call in NBS instrumentation calls, starting the
        // trace before onCreate and marking its end afterwards; the others follow the same begin,
        // super, end pattern or report the event before calling super.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
