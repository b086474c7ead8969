/*
 * FrameLayout whose height follows its width at a fixed ratio.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NewestItemContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Children were already measured by super with the original specs; only this view's own
        // size changes. For example, width 300 gives 300 / 0.751634 ≈ 399.13, truncated to 399.
        val height = (width / 0.751634f).toInt()
        setMeasuredDimension(width, height)
    }
}
