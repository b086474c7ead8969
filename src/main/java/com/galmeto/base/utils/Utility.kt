package com.galmeto.base.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.galmeto.base.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utility {

    private const val FAST_CLICK_INTERVAL = 500L
    private var lastClickTime = 0L
    private var lastClickTime2 = 0L

    /**
     * Counts up to 9999 are shown as they are; from 10000 on in units of 万 with one decimal,
     * cut off rather than rounded up: 12345 gives "1.2万", 20000 gives "2万".
     */
    @JvmStatic
    fun numformat(num: Number): String = formatWan(num, "#.#")

    /**
     * As numformat, with two decimals: 12345 gives "1.23万".
     */
    @JvmStatic
    fun numformatTwoDecimals(num: Number): String = formatWan(num, "#.##")

    private fun formatWan(num: Number, pattern: String): String {
        val value = num.toDouble()
        val format = DecimalFormat(pattern)
        format.roundingMode = RoundingMode.DOWN
        return if (value >= 10000) format.format(value / 10000) + "万" else format.format(value)
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on: 75 gives "01:15", 3725 "01:02:05".
     */
    @JvmStatic
    fun secToTime(time: Int): String {
        if (time <= 0) {
            return "00:00"
        }
        val hours = time / 3600
        val minutes = time % 3600 / 60
        val seconds = time % 60
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * The same for seconds given as text; text that is not a whole number counts as 0.
     */
    @JvmStatic
    fun secToTime(time: String): String = secToTime(time.trim().toIntOrNull() ?: 0)

    /**
     * Seconds as "mm:ss" with the minutes not wrapped at the hour: 75 gives "01:15", 3725
     * "62:05".
     */
    @JvmStatic
    fun secToMinutesAndSeconds(time: Long): String {
        if (time <= 0) {
            return "00:00"
        }
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60)
    }

    @JvmStatic
    fun getPhoneBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun closeKeybord(view: View?, context: Context?) {
        val imm = (context ?: view?.context)?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The message of a failed request as shown to the user; no message gives an empty text.
     */
    @JvmStatic
    fun getErrMsg(msg: String?): String = msg ?: ""

    /**
     * True for a non-empty text of digits only.
     */
    @JvmStatic
    fun isNumeric(str: String): Boolean = str.isNotEmpty() && str.all { it in '0'..'9' }

    /**
     * True when this call comes less than 500 ms after the last one that was let through.
     */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * The other way round, with its own clock: true when the click may go on, false within
     * 500 ms of the last one let through.
     */
    @JvmStatic
    fun checkFastDoubleClick2(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime2 != 0L && now - lastClickTime2 < FAST_CLICK_INTERVAL) {
            return false
        }
        lastClickTime2 = now
        return true
    }

    /**
     * Background of the small level badge, in the colour tiers MyLevelActivity gives its level
     * bar: 0-29, 30-59, 60-89, 90-99, and the rest.
     */
    @JvmStatic
    fun getSmallLevelBg(level: Int): Int = when (level) {
        in 0..29 -> R.drawable.level_50b4ff_small_bg
        in 30..59 -> R.drawable.level_0cd986_small_bg
        in 60..89 -> R.drawable.level_d741ff_small_bg
        in 90..99 -> R.drawable.level_ff2e87_small_bg
        else -> R.drawable.level_ff4c24_small_bg
    }

    @JvmStatic
    fun dp2px(dpValue: Float, view: View): Int =
        (dpValue * view.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * A time given in seconds, in the pattern given.
     */
    @JvmStatic
    fun formatData(pattern: String, seconds: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))

    /**
     * 1 when the process of packageName is in the foreground, 2 when it runs in the background,
     * 3 when it does not run.
     */
    @JvmStatic
    fun getAppSatus(context: Context, packageName: String): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 3
        val process = am.runningAppProcesses?.firstOrNull { it.processName == packageName } ?: return 3
        return if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 1 else 2
    }

    /**
     * Marker that precedes the host text on the page SplashViewModel scrapes when the host
     * config cannot be had. The key is not in this tree, so none is given.
     */
    @JvmStatic
    fun getSpiderKey(): String = ""
}
