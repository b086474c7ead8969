/*
 * Draws a ring whose sweep shows progress out of maxProgress, with a sweep-gradient stroke and
 * centred text made of prefix, number and suffix, and can also step that number itself as a timer.
 * Layout attributes fill the fields in init. onSizeChanged then sets the arc bounds and the
 * gradient centre, and onDraw reads progress on each invalidate. start posts progressChangeTask,
 * which moves progress by one per tick in the direction of progressType, reports each in-range
 * value to the listener and reposts itself until the value leaves 0..maxProgress.
 */
package com.galmeto.imglist.album

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.quararen.ut.StrUtil
import com.quararen.ut.ViewUtil
import com.galmeto.imglist.R

class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var listener: OnCountdownProgressListener? = null
    /**
     * Passed unchanged as the first argument of every onProgress call; it plays no part in
     * counting.
     */
    private var total: Int = 0

    private var text: String? = null
    private var width: Int = 0
    private var height: Int = 0
    private var shader: Shader? = null
    @ColorInt
    private var bgColor = Color.WHITE
    private var strokeWidth = 8//圆环宽度，默认8
    private val paint = Paint()
    private val rect = RectF()
    @ColorInt
    private var startColor = Color.BLUE
    @ColorInt
    private var centerColor: Int = Color.BLUE

    @ColorInt
    private var endColor = Color.BLUE

    private var maxProgress = 100

    private var progressType = ProgressType.COUNT_BACK

    private val progressChangeTask: Runnable
    /**
     * Time in milliseconds for 100 steps; each tick waits duration / 100, so the default 3000
     * gives 30 ms per step, and a run over maxProgress steps lasts maxProgress * duration / 100
     * ms.
     */
    private var duration: Long = 3000
    private var textPaint = TextPaint()
    private var progress = 0
    private var textPrefix: String? = null

    fun setTextPrefix(value: String?) {
        this.textPrefix = value
        invalidate()
    }

    fun getTextPrefix() = this.textPrefix

    private var textSuffix: String? = null
    fun setTextSuffix(value: String?) {
        this.textSuffix = value
        invalidate()
    }

    fun getTextSuffix() = this.textSuffix

    /**
     * Example: prefix "Skip ", suffix "s" and progress 3 give "Skip 3s".
     */
    fun getDisplayText(): String {
        return StrUtil.nullToEmpty(getTextPrefix()) + getProgress() + StrUtil.nullToEmpty(getTextSuffix())
    }

    /**
     * The default centerColor -1 (the same int as opaque white) builds a two-colour sweep. Any other
     * colour, opaque ones too, is added as the middle stop.
     */
    fun setColors(@ColorInt startColor: Int, @ColorInt centerColor: Int = -1, @ColorInt endColor: Int) {
        this.startColor = startColor
        this.centerColor = centerColor
        this.endColor = endColor
        shader = createShader()
        invalidate()
    }

    /**
     * The gradient is centred from the current width and height, so a shader built before the
     * first layout is centred at 0,0 until onSizeChanged rebuilds it.
     */
    protected fun createShader(): Shader {
        return if (centerColor == -1)
            SweepGradient(width / 2f, height / 2f, intArrayOf(startColor, endColor), null)
        else
            SweepGradient(
                width / 2f,
                height / 2f,
                intArrayOf(startColor, centerColor, endColor),
                null
            )
    }

    /**
     * Insets the arc bounds by the full stroke width on each side; for a 100x100 view and width 8
     * the rect spans 8..92, and because the stroke is centred on the path half of it remains as
     * margin.
     */
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        paint.strokeWidth = strokeWidth.toFloat()
        rect.set(strokeWidth.toFloat(), strokeWidth.toFloat(), width - strokeWidth.toFloat(), height - strokeWidth.toFloat())
        invalidate()
    }

    /**
     * Out-of-range values are clamped rather than rejected: with maxProgress 100, 150 becomes 100
     * and -5 becomes 0.
     */
    fun setProgress(progress: Int) {
        this.progress = clamp(progress)
        invalidate()
    }

    private fun clamp(progress: Int): Int {
        return when {
            progress > maxProgress -> maxProgress
            progress < 0 -> 0
            else -> progress
        }
    }

    fun getProgress(): Int {
        return progress
    }

    /**
     * The running task reads this when it reposts, so a change alters the tick rate from the next
     * step.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
        invalidate()
    }

    fun getDuration(): Long {
        return duration
    }

    /**
     * Changing direction also moves progress to that direction's starting end: 0 for COUNT,
     * maxProgress for COUNT_BACK.
     */
    fun setProgressType(progressType: ProgressType) {
        this.progressType = progressType
        resetProgress()
        invalidate()
    }

    private fun resetProgress() {
        when (progressType) {
            ProgressType.COUNT -> progress = 0
            ProgressType.COUNT_BACK -> progress = maxProgress
        }
    }


    fun getProgressType(): ProgressType {
        return progressType
    }


    fun setCountdownListener(total: Int, mCountdownProgressListener: OnCountdownProgressListener) {
        this.total = total
        this.listener = mCountdownProgressListener
    }

    /**
     * Removing any pending task first keeps a single tick chain, so calling start twice does not
     * double the rate; counting continues from the current progress.
     */
    fun start() {
        stop()
        post(progressChangeTask)
    }

    fun restart() {
        resetProgress()
        start()
    }

    /**
     * Only cancels the pending tick; progress keeps its value, so a later start resumes from
     * there.
     */
    fun stop() {
        removeCallbacks(progressChangeTask)
    }


    /**
     * onDraw draws nothing until this has supplied a positive size, and the gradient is rebuilt
     * here for the new centre.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        rect.set(strokeWidth.toFloat(), strokeWidth.toFloat(), w - strokeWidth.toFloat(), h - strokeWidth.toFloat())
        shader = createShader()
    }


    override fun onDraw(canvas: Canvas) {

        if (width <= 0 || height <= 0) return
        canvas.save()
        // Rotating by -90 degrees about the centre makes angle 0 of drawArc point up, so the arc
        // grows clockwise from 12 o'clock.
        canvas.rotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())
        paint.shader = shader
        // The sweep is scaled to at most 359 degrees: progress 50 of 100 sweeps 179.5 degrees and
        // full progress sweeps 359.
        canvas.drawArc(rect, 0f, 359f * progress / maxProgress, false, paint)
        canvas.restore()
        var showingText = getDisplayText()
        if (!TextUtils.isEmpty(showingText)) {
            // ascent is negative, so subtracting descent plus ascent moves the baseline down from
            // the middle by half the text height; with ascent -11 and descent 3 the baseline sits
            // 4 px below the centre.
            val textOff = (textPaint.descent() + textPaint.ascent())
            canvas.drawText(
                showingText,
                (width - textPaint.measureText(showingText)) / 2f,
                (height - textOff) / 2f,//文字基准线的位置（baseline）
                textPaint
            )
        }
    }

    enum class ProgressType {
        COUNT, COUNT_BACK;

        companion object {
            /**
             * Maps the layout value: 0 is COUNT, 1 is COUNT_BACK and any other number falls back
             * to COUNT.
             */
            fun fromValue(value: Int): ProgressType {
                when (value) {
                    0 -> return COUNT
                    1 -> return COUNT_BACK
                }
                return COUNT
            }
        }
    }


    interface OnCountdownProgressListener {
        fun onProgress(what: Int, progress: Int)
    }

    /**
     * Runs after every property initializer above it, so the values read here are not overwritten;
     * fields with initializers must stay above this block. The progress read from the layout is
     * kept and not reset to the direction's starting end.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        progressType =
            ProgressType.fromValue(array.getInt(R.styleable.CircleProgress_cp_progress_type, ProgressType.COUNT.ordinal))
        bgColor = array.getColor(R.styleable.CircleProgress_cp_progress_bg_color, Color.WHITE)
        startColor = array.getColor(R.styleable.CircleProgress_cp_progress_startcolor, Color.BLUE)
        // The default Color.WHITE equals -1, so unless the layout gives a centre colour,
        // createShader builds a two-colour sweep.
        this.centerColor = array.getColor(R.styleable.CircleProgress_cp_progress_centercolor, Color.WHITE)
        endColor = array.getColor(R.styleable.CircleProgress_cp_progress_endcolor, Color.BLUE)
        strokeWidth = array.getInt(R.styleable.CircleProgress_cp_progress_stroke_width, 8)
        progress = array.getInt(R.styleable.CircleProgress_cp_progress_progress, 0)
        maxProgress = array.getInt(R.styleable.CircleProgress_cp_progress_max_progress, 100)
        textPrefix = array.getString(R.styleable.CircleProgress_cp_progress_textPrefix)
        textSuffix = array.getString(R.styleable.CircleProgress_cp_progress_textSuffix)
        val textColor = array.getColor(R.styleable.CircleProgress_cp_progress_textColor, Color.BLACK)
        val textSize = array.getInt(R.styleable.CircleProgress_cp_progress_textSize, ViewUtil.dpToPixel(12f))
        array.recycle()
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        // STROKE draws only the arc line and ROUND rounds its ends; the gradient is attached in
        // onDraw after onSizeChanged has built it.
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.shader = null

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        progressChangeTask = object : Runnable {
            override fun run() {
                // Clearing its own pending posts first keeps a tick that runs while another is
                // queued from leaving two chains running.
                removeCallbacks(this)
                when (progressType) {
                    ProgressType.COUNT -> ++progress
                    ProgressType.COUNT_BACK -> --progress
                }
                // Counting back from 1, the tick to 0 is reported and redrawn, and the next tick
                // reaches -1, is clamped to 0 without a listener call or redraw, and is not
                // reposted.
                if (progress < 0 || progress > maxProgress) {
                    // 当前进度越界时，修正进度并停止计时
                    progress = clamp(progress)
                } else {
                    listener?.onProgress(total, progress)
                    invalidate()
                    postDelayed(this, duration / 100)
                }
            }
        }
    }

    fun reset() {

    }

}
