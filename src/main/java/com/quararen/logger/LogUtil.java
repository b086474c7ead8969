package com.quararen.logger;

import android.util.Log;

/**
 * Logging through android.util.Log. The static methods write under {@link #TAG};
 * {@link #tag(String)} returns a logger that writes under the given tag.
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";
    private static final Logger DEFAULT = new Logger(TAG);

    private LogUtil() {
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void d(String msg) {
        DEFAULT.d(msg);
    }

    public static void debug(String msg) {
        DEFAULT.d(msg);
    }

    /** Logs msg followed by value. */
    public static void debug(String msg, Object value) {
        DEFAULT.d(msg + value);
    }

    public static void log(String msg) {
        DEFAULT.log(msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void error(String msg) {
        DEFAULT.e(msg);
    }

    /** Writes under one tag; a null message is logged as "null". */
    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void e(String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void i(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void log(String msg) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
