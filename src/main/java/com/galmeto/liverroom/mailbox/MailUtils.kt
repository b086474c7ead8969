package com.galmeto.liverroom.mailbox

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times of mails: the server gives them in seconds.
 */
object MailUtils {

    fun toDate(seconds: Long): Date = Date(seconds * 1000)

    fun parseDate(seconds: Long): Date = toDate(seconds)

    /** The date written on a mail. */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date)

    /** A list row's time: the hour today, the day this year, else the full date. */
    fun targetTimeFormat(date: Date): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy年MM月dd日"
            now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM月dd日"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }
}
