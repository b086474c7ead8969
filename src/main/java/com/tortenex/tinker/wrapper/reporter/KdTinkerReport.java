/*
 * Turns each patching event into one line in Tinker's log under a single tag. Progress goes at
 * debug level; failures go at error level with the exception's text or the numeric code.
 */
package com.tortenex.tinker.wrapper.reporter;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 补丁过程的统计，写入 Tinker 日志
 */
public class KdTinkerReport {

    private static final String TAG = "Tinker.KdTinkerReport";

    public static void reportPatchServiceStart() {
        TinkerLog.d(TAG, "patch service start");
    }

    public static void reportDexOptFail(Throwable e) {
        // The concatenation uses the throwable's toString, its class and message, not its stack
        // trace.
        TinkerLog.e(TAG, "dexopt fail: " + e);
    }

    public static void reportPatchException(Throwable e) {
        TinkerLog.e(TAG, "patch exception: " + e);
    }

    public static void reportPatchInfoCorrupted() {
        TinkerLog.e(TAG, "patch info corrupted");
    }

    public static void reportPackageCheckFail(int errorCode) {
        TinkerLog.e(TAG, "package check fail: " + errorCode);
    }

    public static void reportPatchResult(long cost, boolean success) {
        // Cost is logged in milliseconds as passed, e.g. "patch result success true cost 120ms".
        TinkerLog.d(TAG, "patch result success " + success + " cost " + cost + "ms");
    }

    public static void reportExtractFail(int fileType) {
        TinkerLog.e(TAG, "extract fail, file type " + fileType);
    }

    public static void reportVersionCheckFail() {
        TinkerLog.e(TAG, "version check fail");
    }
}
