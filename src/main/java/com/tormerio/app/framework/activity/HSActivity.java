/*
 * Base activity that counts started activities in one static counter shared by every subclass.
 * When the count goes from 0 to 1 it starts analytics and sends SESSION_START; when it goes from 1
 * to 0 it sends SESSION_END and stops analytics.
 */
package com.tormerio.app.framework.activity;

import android.app.Activity;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.notification.NotificationCenter;

/**
 * A session runs from the first started activity to the last stopped one.
 */
public class HSActivity extends Activity {
    private static int startedCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Moving from activity A to B runs B.onStart before A.onStop, so the count goes 1, 2, 1
        // and the session continues.
        startedCount++;
        if (startedCount == 1) {
            Analytics.start();
            NotificationCenter.sendNotification("hs.app.session.SESSION_START");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount == 0) {
            NotificationCenter.sendNotification("hs.app.session.SESSION_END");
            Analytics.stop();
        }
    }
}
