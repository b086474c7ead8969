// Stand-in for Tencent Tinker (hot patching of the installed APK): its log, written through the
// installed TinkerLogImp (android.util.Log until one is set).
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {
    public interface TinkerLogImp {
        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);
    }

    private static TinkerLogImp imp = new TinkerLogImp() {
        @Override
        public void d(String tag, String msg, Object... obj) {
            Log.d(tag, format(msg, obj));
        }

        @Override
        public void e(String tag, String msg, Object... obj) {
            Log.e(tag, format(msg, obj));
        }
    };

    private TinkerLog() {
    }

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        if (logImp != null) imp = logImp;
    }

    /** The message with its arguments filled in; a message without arguments is taken as it is. */
    public static String format(String msg, Object... obj) {
        if (msg == null) return "null";
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    public static void d(String tag, String msg, Object... obj) {
        imp.d(tag, msg, obj);
    }

    public static void e(String tag, String msg, Object... obj) {
        imp.e(tag, msg, obj);
    }
}
