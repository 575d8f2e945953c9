/*
 * Thin wrapper on android.util.Log: debug and info take the caller's tag, while error and
 * isDebugging always use the tag "HSLog".
 */
package com.tormerio.commons.utils;

import android.util.Log;

public class HSLog {
    private static final String TAG = "HSLog";

    /**
     * True when debug logging is on for the tag "HSLog" (setprop log.tag.HSLog DEBUG).
     */
    public static boolean isDebugging() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
