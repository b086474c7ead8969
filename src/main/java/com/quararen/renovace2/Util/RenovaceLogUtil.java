/*
 * Writes debug-level messages of the HTTP layer to Logcat under one shared tag.
 */
package com.quararen.renovace2.Util;

import android.util.Log;

/**
 * Log of the HTTP layer.
 */
public final class RenovaceLogUtil {
    private static final String TAG = "Renovace";

    private RenovaceLogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
