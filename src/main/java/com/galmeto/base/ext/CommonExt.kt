package com.galmeto.base.ext

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import java.util.Calendar
import java.util.Locale

/** The application context. */
fun appContext(): Context = AppCache.getContext()

/** Toasts the text, from any thread. */
fun String?.asToast(context: Context = appContext()) {
    val msg = this
    MainThreadHelper.runOnMainThread { ToastUtil.show(context, msg) }
}

@JvmName("asToastOf")
fun asToast(msg: String?) = msg.asToast()

/** Toasts the text in the middle of the screen, from any thread. */
fun String.asCenterToast() {
    val msg = this
    MainThreadHelper.runOnMainThread {
        val toast = Toast.makeText(appContext(), msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

fun Any?.toJson(): String = JsonUtil.toJson(this)

/** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
fun Int.toTimeCount(): String {
    val hours = this / 3600
    val minutes = this % 3600 / 60
    val seconds = this % 60
    return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%02d:%02d", minutes, seconds)
}

/** An 11-digit phone number with the middle four digits hidden, e.g. "138****5678". */
fun String.phoneFormat(): String = substring(0, 3) + "****" + substring(7)

/** A birthday "yyyy-MM-dd" as the age in years today; other text is returned as it is. */
fun String.birthDayAgeFormat(): String {
    val parts = split("-").mapNotNull { it.trim().toIntOrNull() }
    if (parts.size != 3) return this
    val today = Calendar.getInstance()
    var age = today.get(Calendar.YEAR) - parts[0]
    val month = today.get(Calendar.MONTH) + 1
    if (month < parts[1] || month == parts[1] && today.get(Calendar.DAY_OF_MONTH) < parts[2]) age--
    return age.toString()
}

/** The number with the given count of decimals, e.g. 3L.floatFormat(2) is "3.00". */
fun Long.floatFormat(decimals: Int): String = String.format(Locale.US, "%.${decimals}f", toDouble())

/** A coin count for display: as it is below 10000, else in units of 10000 ("万") with one decimal. */
fun Any?.coinNumformat(): String {
    val number = this?.toString()?.toDoubleOrNull() ?: return this?.toString() ?: "0"
    return if (number < 10000) number.toLong().toString()
    else String.format(Locale.US, "%.1f万", number / 10000)
}

@JvmName("coinNumformatOf")
fun coinNumformat(num: Any?): String = num.coinNumformat()
