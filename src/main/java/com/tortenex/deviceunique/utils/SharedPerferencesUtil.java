/*
 * Reads and writes string values in one private preferences file through a process-wide instance
 * created on first use.
 */
package com.tortenex.deviceunique.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device id in its own preferences file, one instance per process.
 */
public class SharedPerferencesUtil {
    private static final String FILE_NAME = "com.tortenex.deviceunique";
    private static SharedPerferencesUtil sInstance;
    private final SharedPreferences sp;

    private SharedPerferencesUtil(Context context) {
        // Keeps the application context, so the instance holds no activity beyond that activity's
        // life.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPerferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPerferencesUtil(context);
        }
        return sInstance;
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes in the background, but a get right after it already sees the value.
        sp.edit().putString(key, value).apply();
    }
}
