/*
 * Singleton that samples this app's received bytes (TrafficStats by uid) every second on a daemon
 * timer and logs the average kilobytes per second since the previous sample. startShowNetSpeed
 * seeds the baseline and starts the timer, and each tick replaces the baseline with its own
 * reading.
 */
package com.fenrinor.hapilogbeat

import android.content.Context
import android.net.TrafficStats
import android.util.Log
import java.util.Timer
import java.util.TimerTask

/**
 * Measures this app's download speed from its received-byte counter, once a second, and logs it.
 */
class NetWorkSpeedUtils private constructor(private val context: Context) {
    /**
     * Non-null once sampling has started; it serves as the started flag.
     */
    private var timer: Timer? = null
    private var lastRxBytes = 0L
    private var lastTimeStamp = 0L

    /**
     * Starts the sampling once; later calls leave the running timer alone.
     */
    @Synchronized
    fun startShowNetSpeed() {
        if (timer != null) return
        lastRxBytes = getRxBytes()
        lastTimeStamp = System.currentTimeMillis()
        timer = Timer("NetWorkSpeed", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    showNetSpeed()
                }
            }, 1000L, 1000L)
        }
    }

    private fun getRxBytes(): Long {
        val rx = TrafficStats.getUidRxBytes(context.applicationInfo.uid)
        // UNSUPPORTED is mapped to 0, so where counters are unavailable the logged speed stays 0.
        return if (rx == TrafficStats.UNSUPPORTED.toLong()) 0L else rx
    }

    private fun showNetSpeed() {
        val now = System.currentTimeMillis()
        val rx = getRxBytes()
        val span = now - lastTimeStamp
        // If the clock has not advanced or has gone back, the tick is skipped and the old baseline
        // is kept.
        if (span <= 0) return
        // Bytes over the span, scaled to per second and then to KiB with integer division; e.g.
        // 512000 bytes in 1000 ms gives 512000*1000/1000/1024 = 500.
        val speed = (rx - lastRxBytes) * 1000 / span / 1024
        lastRxBytes = rx
        lastTimeStamp = now
        Log.d("NetWorkSpeedUtils", "$speed kb/s")
    }

    companion object {
        @Volatile
        private var instance: NetWorkSpeedUtils? = null

        /**
         * Double-checked locking on the volatile instance; only the application context is kept,
         * so no Activity is held.
         */
        fun getInstance(context: Context): NetWorkSpeedUtils =
            instance ?: synchronized(this) {
                instance ?: NetWorkSpeedUtils(context.applicationContext).also { instance = it }
            }
    }
}
