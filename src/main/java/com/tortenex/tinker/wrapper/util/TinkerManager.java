/*
 * Keeps static state for installing Tinker and sets the order of calls. setApplicationLike must
 * come before setup(), which builds the patch reporter from that object's Application. install()
 * then passes the reporter to TinkerInstaller, but only while enabled and only the first time.
 * After installing, it posts a patch fetch to the main looper, so the fetch runs after the work
 * already queued there.
 */
package com.tortenex.tinker.wrapper.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tortenex.tinker.wrapper.net.HttpManager;
import com.tortenex.tinker.wrapper.reporter.KdDefaultPatchReporter;

/**
 * 管理 Tinker 的安装，安装后检查补丁
 */
public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";

    private static DefaultApplicationLike applicationLike;
    private static KdDefaultPatchReporter patchReporter;
    private static boolean enabled;
    private static boolean installed;

    public static void setApplicationLike(DefaultApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static DefaultApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * 准备安装用的补丁上报
     */
    public static void setup() {
        // This throws NullPointerException if setApplicationLike has not been called yet.
        patchReporter = new KdDefaultPatchReporter(applicationLike.getApplication());
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 安装 Tinker（只装一次，关闭时不装），启动的工作做完后（主线程下一轮）向补丁服务检查补丁
     */
    public static void install(DefaultApplicationLike appLike) {
        // Both flags start false, so nothing is installed until setEnabled(true). After one
        // install, every later call returns here.
        if (installed || !enabled) {
            TinkerLog.d(TAG, "install skipped, installed " + installed + " enabled " + enabled);
            return;
        }
        TinkerInstaller.install(appLike, patchReporter);
        // The flag is set only after install returns, so an exception thrown there leaves it false
        // and a later call can try again.
        installed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HttpManager.fetchPatch();
            }
        });
    }
}
