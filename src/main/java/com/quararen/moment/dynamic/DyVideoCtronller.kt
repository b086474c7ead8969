/*
 * Overlays a list video player to show the remaining play time and to toggle sound. attach stores
 * the player and asks for audio focus, and detach stops the timer, releases focus and drops the
 * player. onPlayStateChanged starts a one-second timer on state 5 and stops it on -1, 4, 9 and 10.
 * Each tick posts updateProgress to the UI thread. A tap on the overlay mutes or unmutes a playing
 * video, or starts a HappyListVideoPlayer that is not playing.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.contronller.IController
import com.fenrinor.player.video.list.HappyListVideoPlayer
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import java.util.Timer
import java.util.TimerTask

class DyVideoCtronller : FrameLayout, IController {
    var player: IVideoPlayer? = null

    private var timeView: TextView? = null;

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_dyvideo_controller, this, false)
        addView(view)
        this.timeView = view.findViewById(R.id.tvVideoTime)
        // While playing, mute and audio focus switch together, so a muted video gives up focus.
        // When not playing, only a HappyListVideoPlayer is started, and other players ignore the
        // tap.
        view.setOnClickListener {
            if (player?.isPlaying() == true) {
                if (player?.isMuted() == true) {
                    player?.setMuted(false)
                    player?.setAudioFocus(true)
                } else {
                    player?.setMuted(true)
                    player?.setAudioFocus(false)
                }
            } else if (player is HappyListVideoPlayer) {
                (player as HappyListVideoPlayer).startPlay()
            }
        }
    }


    override fun getView(): View {
        return this
    }

    override fun attach(player: IVideoPlayer) {
        super.attach(player)
        this.player = player
        this.player?.setAudioFocus(true)
    }


    fun bindVideoTime(model: MomentModel) {
        // toLong comes before the multiply so the product is a Long; for example, 15 becomes 15000
        // before formatting.
        this.timeView?.text = PalyerUtil.formatDuration(model.video_time.toLong() * 1000)
    }

    /**
     * The player is cleared after the timer stops, so an update already posted finds null and does
     * nothing.
     */
    override fun detach() {
        stopProgressTimer()
        player?.setAudioFocus(false)
        player = null
    }

    override fun reset(): Unit = Unit

    override fun onPlayModeChanged(model: Int): Unit = Unit

    override fun onPlayStateChanged(status: Int) {
        when (status) {
            -1, 4, 9, 10 -> {
                stopProgressTimer()
            }
            // Focus is requested only when the video is not muted, and state 6 repeats this rule
            // without starting the timer.
            5 -> {
                startProgressTimer()
                if (player?.isMuted() == true) {
                    player?.setAudioFocus(false)
                } else {
                    player?.setAudioFocus(true)
                }
            }
            6 -> {
                if (player?.isMuted() == true) {
                    player?.setAudioFocus(false)
                } else {
                    player?.setAudioFocus(true)
                }
            }
        }
    }

    fun onRelease() {}

    private var timer: Timer? = null;

    private var timerTask: TimerTask? = null;

    /**
     * Stopping first means a repeated call never leaves two timers running. Stopping also nulls
     * both fields, so a fresh Timer and TimerTask are built each time, because a cancelled Timer
     * cannot be scheduled again. The first run is immediate, then once every 1000 ms.
     */
    protected fun startProgressTimer() {
        stopProgressTimer()
        if (timer == null) {
            timer = Timer()
        }
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, and post moves the text update
                    // onto the view's UI thread.
                    post { updateProgress() }
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    protected fun stopProgressTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    protected fun updateProgress() {
        player?.apply {
            val position: Long = getCurrentPosition()
            val duration: Long = getDuration()
            val bufferPercentage: Int = getBufferPercentage()
            // Shows the remaining time; for example, duration 30000 and position 12000 format
            // 18000.
            timeView?.text = PalyerUtil.formatDuration(duration - position)
        }
    }

}
