package com.fenrinor.player.utils

import java.util.Locale

/**
 * Player helpers.
 */
object PalyerUtil {
    /**
     * Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour on (e.g. 75000 gives
     * "01:15"). Negative values count as 0.
     */
    @JvmStatic
    fun a(millis: Long): String {
        val totalSeconds = if (millis < 0) 0 else millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
