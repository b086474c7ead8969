package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet

/**
 * An image view that is always as high as it is wide (album grid cells).
 */
class SquareImageView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SquareImageView(context, attrs, defStyleAttr) {
    init {
        setSquare(true)
    }
}
