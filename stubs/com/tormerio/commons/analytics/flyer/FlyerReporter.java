// Stand-in for the install attribution (flyer) analytics service: it sends nothing and writes each
// call it receives to the log (tag FlyerReporter).
package com.tormerio.commons.analytics.flyer;

import android.content.Context;
import android.util.Log;

public class FlyerReporter {
    private static final String TAG = "FlyerReporter";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static void send(Context context) {
        Log.i(TAG, "send " + context.getPackageName());
    }
}
