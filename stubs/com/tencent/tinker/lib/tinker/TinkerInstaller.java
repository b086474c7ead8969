// Stand-in for Tencent Tinker (hot patching of the installed APK), which no registry here serves:
// installs the stand-in Tinker with the app's patch reporter and takes patches, which it reports
// through that reporter as started and not applied (no APK can be patched in a JVM).
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public final class TinkerInstaller {
    private TinkerInstaller() {
    }

    public static Tinker install(DefaultApplicationLike applicationLike, DefaultPatchReporter patchReporter) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.install(patchReporter);
        return tinker;
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        tinker.received(patchLocation);
        if (!tinker.isTinkerInstalled()) return;
        long start = System.currentTimeMillis();
        tinker.getPatchReporter().onPatchServiceStart(new Intent().putExtra("patch_path", patchLocation));
        tinker.getPatchReporter().onPatchResult(new File(patchLocation), false, System.currentTimeMillis() - start);
    }
}
