package com.fenrinor.hapiloger

import java.util.Calendar

object DateUtils {
    /**
     * Today's local midnight in milliseconds; log file names carry it and expiry is measured from it.
     */
    fun getToday00Millis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
