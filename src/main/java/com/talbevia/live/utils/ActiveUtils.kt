package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * When the event popup was last shown, kept as a day ("yyyy-MM-dd"): it shows again on a later day.
 */
object ActiveUtils {
    private const val PATTERN = "yyyy-MM-dd"

    /**
     * The day of a time given in milliseconds as text.
     */
    fun formatDate(millis: String): String =
        SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(millis.toLong()))

    /**
     * True unless the stored day is today.
     */
    fun canShowAgain(lastTime: String): Boolean =
        lastTime != formatDate(System.currentTimeMillis().toString())
}
