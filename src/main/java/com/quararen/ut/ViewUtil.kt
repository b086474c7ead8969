package com.quararen.ut

import android.content.res.Resources

/**
 * dp to px with the display density, rounded to the nearest pixel.
 */
object ViewUtil {

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPixel(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun expand(dp: Float): Int = dp2px(dp)
}
