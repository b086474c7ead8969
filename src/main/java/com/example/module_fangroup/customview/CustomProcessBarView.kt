/*
 * Draws a horizontal bar with round ends: a grey track across the view and a gradient-filled
 * segment whose length is the view width times a progress of 0 to 1. onMeasure must run before
 * onDraw, because it sets the sizes and the stroke width that both paints use. updateProgress
 * stores the value and calls invalidate, so onDraw works out the filled length again. setProgress
 * only stores the value, and the width read from XML in init is replaced on every draw.
 */
package com.example.module_fangroup.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.example.module_fangroup.R

class CustomProcessBarView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    //view的宽高
    var viewWidth: Int = 0
    var viewHeight: Int = 0

    //进度0~1
    private var progress: Float = 0f

    //进度条的高亮颜色
    var highlightColor = Color.BLUE
    //进度条的颜色
    var progressColor = Color.BLACK
    //进度条线宽的一半
    var strokeWidth = 30f

    val paintBg: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            // The paint is created lazily on its first use, which is in onMeasure when the stroke
            // width is set.
            color = resources.getColor(R.color.color_33000000)
            isDither = true
        }
    }

    val paintProcess: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            // The colour is read once, when the paint is first used, so later changes to
            // progressColor never reach it; the shader set in onDraw covers it anyway.
            color = progressColor
            isDither = true
        }
    }

    private var progressWidth = 0

    init {
        //从xml属性中读取初始值
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.processBarView)
        progressWidth = typedArray.getInteger(R.styleable.processBarView_processvalue, 0)
        typedArray.recycle()
    }

    fun setProgressWidth(width: Int) {
        this.progressWidth = width
    }

    fun getProgressWidth(): Int {
        return progressWidth
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取view的高度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        //获取view的宽度
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // strokeWidth is half the line thickness, so the paints get the full view height. Drawing
        // at y = strokeWidth centres the line, and starting strokeWidth in from each edge keeps
        // the round caps inside the view.
        strokeWidth = viewHeight / 2f
        paintBg.strokeWidth = strokeWidth * 2
        paintProcess.strokeWidth = strokeWidth * 2
    }

    /**
     * This only stores the value; the bar is not redrawn until something else invalidates the
     * view.
     */
    fun setProgress(v: Float) {
        this.progress = v
    }

    fun getProgress(): Float {
        return progress
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The gradient spans the whole view width rather than the filled part, so a short fill
        // shows only the start colour end of the gradient; the gradient is rebuilt on every draw.
        var shader: LinearGradient = LinearGradient(
            0f,
            0f,
            viewWidth.toFloat(),
            0f,
            resources.getColor(R.color.color_FFC9A0),
            resources.getColor(R.color.color_FFEDDE),
            Shader.TileMode.CLAMP
        )
        paintProcess.shader = shader

        //画背景进度条
        canvas?.drawLine(
            strokeWidth,
            strokeWidth,
            viewWidth - strokeWidth,
            strokeWidth,
            paintBg
        )

        //画当前进度
        progressWidth = (viewWidth * progress).toInt()
        // Example: with viewWidth 300 and height 20, strokeWidth is 10. At progress 0.05,
        // progressWidth is 15 and 15 - 10 = 5 < 10, so realWidth is 10 and a tiny line from 9 to
        // 10 shows as a round dot. At 0.5, realWidth is 140.
        val realWidth = if (progressWidth - strokeWidth < strokeWidth) {
            strokeWidth
        } else {
            progressWidth - strokeWidth
        }
        // Zero progress draws no fill at all, while any non-zero progress draws at least the dot.
        if (progressWidth != 0) {
            canvas?.drawLine(
                strokeWidth - 1,
                strokeWidth,
                realWidth,
                strokeWidth,
                paintProcess
            )
        }

    }

    /**
     * 更新自定义view的进度控制数值等变量
     */
    fun updateProgress(v: Float) {
        progress = v
        //改变了对应的变量之后，一定要记得出发view 的重圈的方法，所以需要调用invalidate的方法
        invalidate()
    }


}
