/*
 * Draws 15 filled vertical bars centred on the view's horizontal midline and animates their
 * heights like a voice waveform. `onSizeChanged` fits bar width, spacing and half-height to the
 * view, then builds one `Amplitude` per bar with a fixed starting offset. An infinite
 * `ValueAnimator` sweeps a shared offset from 0 to `barHeight` and back; each bar adds its own
 * starting offset, folds the sum back into range and redraws. A larger offset trims the bar
 * equally from top and bottom, so it looks shorter. Before the first size pass `amplitudes` is
 * null, so animation frames move nothing.
 */
package com.galmeto.moudule.user.edit

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.moudule.user.R
import kotlin.math.ceil

class VoiceAmplitudeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    //控件宽度
    private var viewWidth = 0

    //控件高度
    private var viewHeight = 0

    //单个声音锯齿的宽度
    private var barWidth = 0f

    //单个声音锯齿的高度
    private var barHeight = 0f

    //单个声音锯齿之间的间距
    private var barSpacing = 0f

    //默认总共有15个声音锯齿
    private val barCount = 15

    //声音锯齿的颜色
    @ColorInt
    private var barColor = 0

    //声音锯齿y轴偏移量递增的步长
    private var barStep = 0f

    //声音锯齿数量的一半（向上取整）
    private var halfBarCount = 0

    /**
     * Null until the first size change; rebuilt on every size or height change, which also resets
     * all offsets.
     */
    private var amplitudes: ArrayList<Amplitude>? = null
    private var paint: Paint = Paint()
    private var animator: ValueAnimator? = null

    init {
        // Width and height attributes are given in dp and converted to px: the defaults are 4 dp
        // wide and 10 dp half-height, and the colour defaults to gray.
        val styleable = context.obtainStyledAttributes(attributeSet, R.styleable.VoiceAmplitudeView)
        barWidth = ViewUtil.dp2px(styleable.getFloat(R.styleable.VoiceAmplitudeView_amplitudeWidth, 4.0f)).toFloat()
        barHeight = ViewUtil.dp2px(styleable.getFloat(R.styleable.VoiceAmplitudeView_amplitudeHeight, 10.0f)).toFloat()
        barColor = styleable.getColor(R.styleable.VoiceAmplitudeView_amplitudeColor, Color.GRAY)
        styleable.recycle()
        paint.isAntiAlias = true
        paint.color = barColor
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.BUTT
    }

    /**
     * Order matters: the width is clamped before spacing uses it, and `barHeight` is clamped
     * before the step and the bars read it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h

        adjustBarWidthIfNeeded()
        computeSpacing()
        clampBarHeight()
        computeStep()
        rebuildBars()
    }

    private fun adjustBarWidthIfNeeded() {
        // Each bar gets an equal slot. For example, at 150 px wide the slot is 10 px, so a 12 px
        // bar is cut to 10 px.
        val allWithSpaceWidth = 1f * viewWidth / barCount
        if (barWidth > allWithSpaceWidth) {
            barWidth = allWithSpaceWidth
        }
        paint.strokeWidth = barWidth
    }

    private fun computeSpacing() {
        // The leftover width is split into 15 gaps, one after each bar. With 150 px and 4 px bars
        // the spacing is 6 px: bars start at 0, 10 … 140, and 6 px stay empty on the right.
        barSpacing = (viewWidth - barWidth * barCount) / barCount
    }

    private fun clampBarHeight() {
        // `barHeight` is half a bar, so a full bar is twice that. For example, a 16 px view cuts a
        // 10 px half-height to 8.
        if (barHeight * 2 > viewHeight) {
            barHeight = viewHeight / 2f
        }
    }

    private fun computeStep() {
        // ceil(15 / 2) = 8, so the step is `barHeight` / 7.
        halfBarCount = ceil(barCount / 2f).toInt()
        barStep = barHeight / (halfBarCount - 1)
    }

    /**
     * `height` is taken as px, with no dp conversion. Before layout it is only stored and gets
     * clamped in `onSizeChanged`. A running animator keeps the range it was started with until
     * `startAnimation` is called again.
     */
    fun setAmplitudeHeight(height: Float) {
        this.barHeight = height
        if (viewHeight > 0) {
            clampBarHeight()
            computeStep()
            rebuildBars()
        }
        invalidate()
    }

    fun startAnimation() {
        startAnimation(0)
    }

    /**
     * Cancelling first leaves a single animator driving the bars. One cycle runs 0 → `barHeight` →
     * 0 in 1000 ms and repeats until `stopAnimation` or detachment.
     */
    fun startAnimation(startDelay: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, barHeight, 0f)
        animator?.setInterpolator(AccelerateDecelerateInterpolator())
        animator?.setDuration(1000)
        animator?.setRepeatCount(-1) //无限循环
        animator?.addUpdateListener { animation: ValueAnimator ->
            val offset = animation.animatedValue as Float
            LogUtil.tag("VoiceAmplitudeView").log("offset:" + offset)
            amplitudes?.forEach { amplitude -> //保证偏移值在height范围之内
                var go = amplitude.getInitOffset() + offset
                // Folds the sum back into 0..`barHeight`. With `barHeight` 10, a starting offset
                // of 10 plus 4 gives 14, and 10 − 14 % 10 = 6; a sum of 20 gives 10.
                if (go > barHeight) {
                    go = barHeight - go % barHeight
                }
                amplitude.setOffset(go)
            }
            invalidate()
        }
        animator?.setStartDelay(startDelay)
        animator?.start();
    }

    fun onAnimationHook() {}

    fun stopAnimation() {
        animator?.cancel()
    }

    /**
     * Only restores the starting offsets; while the animator runs, the next frame overwrites them,
     * so call `stopAnimation` first.
     */
    fun resetAmplitudes() {
        amplitudes?.forEach { amplitude -> amplitude.setOffset(amplitude.getInitOffset()) }
        invalidate();
    }

    /**
     * Stops the infinite animator so it no longer invalidates a detached view.
     */
    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    private fun rebuildBars() {
        amplitudes = ArrayList()
        for (i in 1..barCount) { //每个锯齿的横向间隔为锯齿宽度+间距
            val startX = (i - 1) * (barWidth + barSpacing)
            // Top edge of a full bar; it spans `startY` to `viewHeight` − `startY`, which is 2 ×
            // `barHeight`, centred vertically.
            val startY = viewHeight / 2f - barHeight
            //barHeight*2 为每一个锯齿总的高度
            var initOffset = 0f
            // Starting offsets repeat every five bars: i % 5 of 1, 2, 3, 4, 0 gives 1.0, 0.3, 0.5,
            // 0.3 and 0.5 × `barHeight`. So bars 1, 6 and 11 start shortest.
            val index = (i % 5)
            if (index == 0) {
                initOffset = barHeight * 0.5f
            }
            if (index == 1) {
                initOffset = barHeight * 1
            }
            if (index == 2) {
                initOffset = barHeight * 0.3f
            }
            if (index == 3) {
                initOffset = barHeight * 0.5f
            }
            if (index == 4) {
                initOffset = barHeight * 0.3f
            }
            val amplitude = Amplitude(startX, startY, initOffset)
            amplitude.setIndex(i)
            amplitude.setOffset(initOffset)
            amplitudes!!.add(amplitude)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a non-zero size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        amplitudes?.forEach { amplitude -> amplitude.draw(canvas) }
    }

    /**
     * An inner class, so it reads the outer `barHeight`, `barWidth`, `viewHeight` and `paint` at
     * draw time; `index` only names its log tag.
     */
    inner class Amplitude(val startX: Float, val startY: Float, private val initOffset: Float) {
        private var index = 0
        private var offset = 0f
        private var rect = RectF()

        fun getInitOffset(): Float {
            return initOffset
        }

        fun setIndex(index: Int) {
            this.index = index
        }

        fun getIndex(): Int {
            return index
        }

        fun setOffset(offset: Float) {
            this.offset = offset
        }

        fun getOffset(): Float {
            return offset
        }

        fun draw(canvas: Canvas?) {
            var longOffset = offset
            // Offsets at or beyond `barHeight` are held at `barHeight` − 2. The bar's height is 2
            // × `barHeight` − 2 × offset, so the shortest bar stays 4 px tall instead of
            // vanishing.
            if (longOffset >= barHeight) {
                //取barHeight边界以内的偏移
                longOffset = barHeight - 2
            }
            // The offset moves the top down and the bottom up by the same amount, keeping each bar
            // centred.
            rect.set(
                startX,
                startY + longOffset,
                startX + barWidth,
                viewHeight - (startY + longOffset)
            )
            LogUtil.tag("Amplitude_$index").log(
                "amplitudeOffset:" + offset + "  offset:" + longOffset + "  height:" + rect.height() + "  rect:" + rect
            )
            canvas?.drawRect(rect, paint);
        }
    }
}
