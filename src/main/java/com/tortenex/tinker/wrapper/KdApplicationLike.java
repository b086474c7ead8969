/*
 * Tinker application delegate whose startup work happens when the base context is attached. It
 * installs multidex, publishes the host Application to the static KdApplicationContext fields,
 * then configures, enables and installs Tinker through TinkerManager. Any exception in that
 * sequence is logged and swallowed, so the app starts even if patching setup fails.
 */
package com.tortenex.tinker.wrapper;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.tortenex.tinker.wrapper.Log.MyLogImp;
import com.tortenex.tinker.wrapper.util.KdApplicationContext;
import com.tortenex.tinker.wrapper.util.TinkerManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 程序的运行入口
 */
public class KdApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.KdApplicationLike";

    /**
     * Passes Tinker's launch parameters unchanged to DefaultApplicationLike, which owns them.
     */
    public KdApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {

        // The superclass call runs first so the delegate is fully attached before Tinker is set up
        // below.
        super.onBaseContextAttached(base);
        try {
            // Multidex has to be installed at this point, before any class from a secondary dex
            // file is loaded.
            MultiDex.install(base);
            KdApplicationContext.context = getApplication();
            KdApplicationContext.appContext = getApplication();
            // This must happen before HttpManager is first used, because its static fields read
            // TinkerManager.getApplicationLike() when that class loads.
            TinkerManager.setApplicationLike(this);
            TinkerManager.setup();
            TinkerManager.setEnabled(true);
            TinkerInstaller.setLogIml(new MyLogImp());
            TinkerManager.install(this);
            Tinker.with(getApplication());
        } catch (Exception e) {
            TinkerLog.e(TAG, e.getMessage());
        }


    }

    /**
     * The delegate is not an Application itself, so callbacks are registered on the real host
     * Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
