package com.quararen.ut

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    enum class Format(private val pattern: String) {
        Y_M_D_H_M("yyyy-MM-dd HH:mm");

        /** The date pattern. */
        fun getPattern(): String = pattern
    }

    /** Current time in seconds. */
    @JvmStatic
    fun getTimestamp(): Long = System.currentTimeMillis() / 1000

    /** Formats [millis] with [pattern]. */
    @JvmStatic
    fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
