/*
 * Static wrappers over android.util.Log: log writes at info level under a caller's tag or the
 * fixed tag, while debug and error always use the fixed tag.
 */
package com.tormerio.core.util;

import android.util.Log;

public class Log2 {
    private static final String TAG = "Log2";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * True when debug logging is on for the tag "Log2" (setprop log.tag.Log2 DEBUG).
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * Nothing here checks isDebugEnabled; callers that want that gate test it themselves first.
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
