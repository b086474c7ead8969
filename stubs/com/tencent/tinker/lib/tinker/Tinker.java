// Stand-in for Tencent Tinker (hot patching of the installed APK), which no registry here serves:
// keeps whether it is installed, its patch reporter and the patches handed to it. A JVM cannot
// patch an installed APK, so a received patch is reported as not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.util.ArrayList;
import java.util.List;

public class Tinker {
    private static Tinker instance;

    private final Context context;
    private boolean installed;
    private DefaultPatchReporter patchReporter;
    private final List<String> receivedPatches = new ArrayList<>();

    private Tinker(Context context) {
        this.context = context;
        this.patchReporter = new DefaultPatchReporter(context);
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    void install(DefaultPatchReporter reporter) {
        if (reporter != null) patchReporter = reporter;
        installed = true;
    }

    public boolean isTinkerInstalled() {
        return installed;
    }

    public DefaultPatchReporter getPatchReporter() {
        return patchReporter;
    }

    void received(String patchPath) {
        receivedPatches.add(patchPath);
    }

    /** Paths of the patches handed over through TinkerInstaller.onReceiveUpgradePatch, oldest first. */
    public List<String> getReceivedPatches() {
        return new ArrayList<>(receivedPatches);
    }
}
