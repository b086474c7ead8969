/*
 * Records Java crashes and prepares a folder for native crash reports. init creates a dated
 * nativeCrash directory under the uid path and passes its path to BreakpadInit. It then installs a
 * default uncaught-exception handler that saves a JSON crash record through LogRecoderHelper and
 * schedules an upload check one second later on a background coroutine. The handler then calls
 * uncaughtExceptionCall, and finally passes the crash to the previous handler or kills the
 * process.
 */
package com.fenrinor.hapilogbeat

import android.os.Process
import android.util.Log

import com.fenrinor.hapiloger.LogRecoderHelper
import com.fenrinor.hapiloger.TagLoger
import com.fenrinor.hapiloggerupload.CrashInfo
import com.fenrinor.hapiloggerupload.addCommonParams
import com.online.breakpad.BreakpadInit

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CrashBeat {
    private var mDefaultExceptionHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Hook that the crash handler calls before the earlier handler runs. It does nothing by
     * default.
     */
    var uncaughtExceptionCall: ((Thread, Throwable) -> Unit) = { _, _ -> }

    internal fun getCrashInfo(t: Thread, ex: Throwable): CrashInfo {
        val crashInfo = CrashInfo()

        crashInfo.addCommonParams()
        crashInfo.fileTimeStamp = System.currentTimeMillis()

        // Only the first three stack frames go into excetionLocation. For example, a 10-frame
        // trace gives three newline-ended lines.
        var deepCount = 0
        var excetionLocation = ""
        if (ex.stackTrace != null) {
            for (stackTraceElement in ex.stackTrace) {
                if (deepCount < 3) {
                    excetionLocation += (stackTraceElement.toString() + "\n")
                }
                deepCount++
            }
        }
        crashInfo.excetionLocation = excetionLocation
        crashInfo.excetionTag = ex.javaClass.canonicalName + ":" + ex.message

        val info = StringWriter()
        val printWriter = PrintWriter(info)
        ex.printStackTrace(printWriter)

        var cause: Throwable? = ex.cause

        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = info.toString()
        // crashText starts with the current activity name and thread name, followed by the
        // collected traces.
        crashInfo.crashText = "currentActivityName${LogRecoderHelper.mActLifecycleCallbacks.currentActivityName}" +
                "\ntreadName${t.name}\n$result"
        return crashInfo
    }


    fun init() {
        val externalReportPath = LogRecoderHelper.uidPatch + "nativeCrash/" + TagLoger.fieldDatePex.format(Date())
        val externalReportFile = File(externalReportPath)
        if (!externalReportFile.exists()) {

            val mkdirs = externalReportFile.mkdirs()
            Log.d("mdf", mkdirs.toString() + "  externalReportPath")
        }
        val nativeReport = externalReportFile.absolutePath
        BreakpadInit.a(nativeReport)
        // Saved before the new handler is installed, so the crash can still be passed to whatever
        // handler was set earlier.
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val crashInfo = getCrashInfo(t, e)
            val strs = crashInfo.toJsonStr()
            LogRecoderHelper.logCrash(strs)

            // Launched without waiting, so the handler goes straight on to the callback and the
            // earlier handler.
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    delay(1000L)
                    LogRecoderHelper.checkUploadCrash()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            uncaughtExceptionCall.invoke(t, e)
            if (mDefaultExceptionHandler != null) {
                mDefaultExceptionHandler?.uncaughtException(t, e)
            } else {
                Process.killProcess(Process.myPid())
            }
        }
    }
}
