package com.fenrinor.player.utils

import android.util.Log

/**
 * The player module's log.
 */
object LogUtil {
    @JvmStatic
    fun d(msg: String) {
        Log.d("HappyPlayer", msg)
    }
}
