/*
 * Reads the display size in pixels from the system resources, so no context is needed;
 * getScreenSize returns both values in one array.
 */
package com.quararen.ut

import android.content.res.Resources

object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** [0] is the width, [1] the height, in pixels. */
    @JvmStatic
    fun getScreenSize(): IntArray = intArrayOf(getScreenWidth(), getScreenHeight())
}
