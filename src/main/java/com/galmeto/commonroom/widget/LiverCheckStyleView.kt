/*
 * Frame layout holding one circular progress ring and a count label, coloured from two optional
 * XML attributes. Construction inflates the layout, sets the ring colours and schedules a fallback
 * progress of -65 after 3 s. updateProgress sets progressUpdated, so that fallback is skipped once
 * real data has arrived.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.widget.CircularProgressAnimView
import com.galmeto.commonroom.R

/**
 * 直播间直播美控件
 */
class LiverCheckStyleView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Written only by updateProgress and read only by the delayed fallback.
     */
    private var progressUpdated = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // 1. 解析自定义属性
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.LiverCheckStyleView)
        // White is the default, so an explicit white attribute cannot be told apart from a missing
        // one.
        val beautyProgStartColor = styledAttrs.getColor(
            R.styleable.LiverCheckStyleView_beautyProgStartColor,
            Color.WHITE
        )
        val beautyProgFirstColor = styledAttrs.getColor(
            R.styleable.LiverCheckStyleView_beautyProgFirstColor,
            Color.WHITE
        )
        styledAttrs.recycle()

        // 2. 加载布局并添加到容器
        val inflater = LayoutInflater.from(context)
        // Passing this as parent with attachToRoot false keeps the root's layout_* attributes.
        val rootView = inflater.inflate(R.layout.view_liver_check_style, this, false)
        addView(rootView)

        // 3. 设置进度颜色
        val progressView = findViewById<CircularProgressAnimView>(R.id.progressAnim)
        // A custom colour pair is passed only when both colours are non-white; otherwise null is
        // passed.
        progressView.setProgColor(
            if (beautyProgStartColor != Color.WHITE && beautyProgFirstColor != Color.WHITE) {
                intArrayOf(beautyProgStartColor, beautyProgFirstColor)
            } else {
                null
            }
        )

        // 4. 延迟执行动画
        MainThreadHelper.postDelayed({
            // Runs once, 3 s after construction, and is skipped if updateProgress was already called.
            if (!progressUpdated) {
                findViewById<CircularProgressAnimView>(R.id.progressAnim).setProgress(-65, 500L)
            }
        }, 3000)
    }

    fun updateProgress(progress: Int, count: Int) {
        progressUpdated = true
        findViewById<CircularProgressAnimView>(R.id.progressAnim).setProgress(-progress, 500L)
        // The count is shown as-is with a W suffix, so 12 becomes 12W.
        findViewById<TextView>(R.id.tvCount).text = "${count}W"
    }

    // 支持运行时动态修改颜色
    fun setProgressColors(@ColorRes startColor: Int, @ColorRes endColor: Int) {
        // Forwards the resource IDs unchanged, whereas applyAttributes passes resolved colour
        // ints.
        findViewById<CircularProgressAnimView>(R.id.progressAnim).setProgColor(startColor, endColor)
    }

    fun refresh() {
    }
}
