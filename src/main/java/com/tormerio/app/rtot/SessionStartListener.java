/*
 * Observer for the session-start notification; it asks the manager to fetch tasks only for users
 * whose bucket falls below a configured percentage.
 */
package com.tormerio.app.rtot;

import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationPayload;

class SessionStartListener implements NotificationObserver
{
    final RtotManager manager;

    SessionStartListener(RtotManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(String name, NotificationPayload payload)
    {
        // only a configured share of sessions fetches tasks
        int bucket = HSConfig.getUserBucket();
        // Defaults to 1000 when RequestPercentage is unset; a user in bucket 250 fetches under the
        // default but not when the setting is 200.
        int percentage = HSConfig.getInteger(1000, "libFramework", "rtot", "RequestPercentage");
        if (bucket < percentage)
            manager.fetchTasks();
    }
}
