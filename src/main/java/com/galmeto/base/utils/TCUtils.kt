package com.galmeto.base.utils

import android.content.Context
import android.content.res.Resources

object TCUtils {

    /**
     * dp to whole px, rounded; without a Context the system display density is used.
     */
    @JvmStatic
    fun dp2pxConvertInt(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
