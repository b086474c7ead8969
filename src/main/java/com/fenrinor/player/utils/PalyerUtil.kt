package com.fenrinor.player.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
    fun formatDuration(millis: Long): String {
        val totalSeconds = if (millis < 0) 0 else millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /** Remembers where the video at [path] stopped (ms). */
    @JvmStatic
    fun saveProgress(context: Context, path: String?, progress: Int) {
        if (path == null) return
        context.getSharedPreferences("player_progress", Context.MODE_PRIVATE).edit().putInt(path, progress).apply()
    }

    @JvmStatic
    fun getSavedProgress(context: Context, path: String?): Int =
        if (path == null) 0 else context.getSharedPreferences("player_progress", Context.MODE_PRIVATE).getInt(path, 0)

    /** The activity a view's context stands for, or null. */
    @JvmStatic
    fun scanForActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }
}
