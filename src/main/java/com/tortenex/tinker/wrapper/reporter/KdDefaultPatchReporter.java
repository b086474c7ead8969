/*
 * Extends Tinker's default patch reporter so each patch lifecycle callback keeps the default
 * handling and then forwards a condensed event to KdTinkerReport. Every override calls super
 * first, then passes on only the details the report takes, such as the throwable, error code, file
 * type, or cost and success flag.
 */
package com.tortenex.tinker.wrapper.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * @description: 补丁上报
 */
public class KdDefaultPatchReporter extends DefaultPatchReporter {

    private static final String tag = "Tinker.KdDefaultPatchReporter";

    /**
     * The context goes straight to the default reporter, which keeps it for its own handling.
     */
    public KdDefaultPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        // Calling super before reporting keeps Tinker's built-in behaviour for each event
        // unchanged.
        super.onPatchServiceStart(intent);
        KdTinkerReport.reportPatchServiceStart();
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable e) {
        super.onPatchDexOptFail(patchFile, dexFiles, e);
        // Only the throwable is reported; the patch file and dex list are dropped.
        KdTinkerReport.reportDexOptFail(e);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        KdTinkerReport.reportPatchException(e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        KdTinkerReport.reportPatchInfoCorrupted();
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // The package check error code is forwarded unchanged.
        KdTinkerReport.reportPackageCheckFail(errorCode);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // The report takes cost first and the success flag second, the reverse of the callback's
        // order.
        KdTinkerReport.reportPatchResult(cost, success);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        // Only the file type is reported, not the file name or extraction target.
        KdTinkerReport.reportExtractFail(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        KdTinkerReport.reportVersionCheckFail();
    }
}
