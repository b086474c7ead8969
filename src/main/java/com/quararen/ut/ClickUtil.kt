package com.quararen.ut

object ClickUtil {

    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    /** False for a click within [MIN_INTERVAL] ms of the last allowed one. */
    @JvmStatic
    fun isValidClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_INTERVAL) {
            return false
        }
        lastClickTime = now
        return true
    }
}
