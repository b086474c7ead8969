package com.galmeto.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Sizes in px from a Context; without one, the system display is measured.
 */
object ScreenUtils {

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int =
        (dpValue * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    /** Callers use both this name and getScreenWidth for the same width. */
    @JvmStatic
    fun getScreenW(context: Context?): Int = getScreenWidth(context)

    /** Callers use both this name and getScreenHeight for the same height. */
    @JvmStatic
    fun getScreenH(context: Context?): Int = getScreenHeight(context)

    /**
     * Height of the status bar as the system resources give it, 0 where they have none.
     */
    @JvmStatic
    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
