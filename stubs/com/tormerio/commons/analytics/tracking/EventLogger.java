// Stand-in for the event tracking analytics service: it sends nothing and writes each event it
// receives to the log (tag EventLogger). Ready between start and stop.
package com.tormerio.commons.analytics.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventLogger {
    private static final String TAG = "EventLogger";

    private volatile boolean ready = false;

    public void start(Context context) {
        ready = true;
        Log.i(TAG, "start");
    }

    public boolean isReady() {
        return ready;
    }

    public void logEvent(String name, Map params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void stop() {
        ready = false;
        Log.i(TAG, "stop");
    }
}
