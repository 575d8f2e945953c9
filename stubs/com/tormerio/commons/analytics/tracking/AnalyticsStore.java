// Stand-in for the analytics service's local event store: it keeps nothing and writes its start
// and stop to the log (tag AnalyticsStore).
package com.tormerio.commons.analytics.tracking;

import android.content.Context;
import android.util.Log;

public class AnalyticsStore {
    private static final String TAG = "AnalyticsStore";

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }
}
