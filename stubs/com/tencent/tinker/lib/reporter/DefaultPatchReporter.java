// Stand-in for Tencent Tinker (hot patching of the installed APK): the patch-process events, logged.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {
    private static final String TAG = "Tinker.DefaultPatchReporter";
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchServiceStart(Intent intent) {
        TinkerLog.d(TAG, "patch service start");
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable e) {
        TinkerLog.e(TAG, "dexopt fail: " + e);
    }

    public void onPatchException(File patchFile, Throwable e) {
        TinkerLog.e(TAG, "patch exception: " + e);
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        TinkerLog.e(TAG, "patch info corrupted");
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        TinkerLog.e(TAG, "package check fail: " + errorCode);
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
        TinkerLog.d(TAG, "patch result " + patchFile + " success " + success + " cost " + cost);
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        TinkerLog.e(TAG, "extract fail: " + filename);
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        TinkerLog.e(TAG, "version check fail: " + patchFileVersion);
    }
}
