/*
 * Sends ARouter's log calls to Android's logcat. Debug, info, warning and monitor output appear
 * only after showLog(true), while both error methods always log. showStackTrace(true) appends the
 * current call stack to the messages that take one.
 */
package com.quararen.prouter;

import android.util.Log;

import com.alibaba.android.arouter.facade.template.ILogger;

/**
 * ARouter's log output, written to logcat under the tag ARouter calls with.
 */
public class PLogger implements ILogger {

    private boolean showLog;
    private boolean showStackTrace;

    @Override
    public void showLog(boolean showLog) {
        this.showLog = showLog;
    }

    @Override
    public void showStackTrace(boolean showStackTrace) {
        this.showStackTrace = showStackTrace;
    }

    @Override
    public void debug(String tag, String message) {
        if (showLog) {
            Log.d(tag, message + stackTrace());
        }
    }

    @Override
    public void info(String tag, String message) {
        if (showLog) {
            Log.i(tag, message + stackTrace());
        }
    }

    @Override
    public void warning(String tag, String message) {
        if (showLog) {
            Log.w(tag, message + stackTrace());
        }
    }

    /** Errors are always logged. */
    @Override
    public void error(String tag, String message) {
        Log.e(tag, message + stackTrace());
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    @Override
    public void monitor(String message) {
        if (showLog) {
            Log.d(getDefaultTag() + "::monitor", message);
        }
    }

    @Override
    public boolean isMonitorMode() {
        // Reports that monitor mode is never on.
        return false;
    }

    @Override
    public String getDefaultTag() {
        return "PRouter";
    }

    private String stackTrace() {
        // Builds a new Throwable, so the trace shows where the log call was made.
        return showStackTrace ? " " + Log.getStackTraceString(new Throwable()) : "";
    }
}
