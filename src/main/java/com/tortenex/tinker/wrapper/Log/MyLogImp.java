/*
 * Sends Tinker's debug and error logs to logcat, formatting each message with its arguments
 * through TinkerLog.format.
 */
package com.tortenex.tinker.wrapper.Log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker 的日志输出到 logcat
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void d(String tag, String msg, Object... obj) {
        Log.d(tag, TinkerLog.format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, TinkerLog.format(msg, obj));
    }
}
