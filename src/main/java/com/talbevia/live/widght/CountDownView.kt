package com.talbevia.live.widght

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talbevia.live.R

/**
 * The splash screen's skip button: counts down the boot image's seconds and shows what is left.
 * start() starts, stop() stops, isRunning() tells whether it is running, the listener given to
 * setOnFinishListener is called when it runs out.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null
    private var onFinish: (() -> Unit)? = null
    private val seconds = 3

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    fun start() {
        stop()
        text = context.getString(R.string.splash_skip, seconds)
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = context.getString(R.string.splash_skip, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                timer = null
                onFinish?.invoke()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    fun isRunning(): Boolean = timer != null
}
