// Stand-in for the Flurry analytics service: it sends nothing and writes each call it receives to
// the log (tag FlurryBridge).
package com.tormerio.app.analytics;

import android.util.Log;

import java.util.Map;

public class FlurryBridge {
    private static final String TAG = "FlurryBridge";

    public static void start(Map options) {
        Log.i(TAG, "start " + options);
    }

    public static void prepare() {
        Log.i(TAG, "prepare");
    }

    public static void enable() {
        Log.i(TAG, "enable");
    }

    public static void resume() {
        Log.i(TAG, "resume");
    }

    public static void logEvent(String name, Map tagged, Map raw) {
        Log.i(TAG, "logEvent " + name + " tagged=" + tagged + " raw=" + raw);
    }

    public static void stop(Map options) {
        Log.i(TAG, "stop " + options);
    }
}
