package com.tormerio.app.rtot;

import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationPayload;

/**
 * Decides per session whether tasks are fetched.
 */
class SessionStartListener implements NotificationObserver
{
    final RtotManager manager;

    SessionStartListener(RtotManager paramRtotManager)
    {
        manager = paramRtotManager;
    }

    @Override
    public void onReceive(String paramString, NotificationPayload paramObject)
    {
        // only a configured share of sessions fetches tasks
        int i = HSConfig.getUserBucket();
        int j = HSConfig.getInteger(1000, new String[] { "libFramework", "rtot", "RequestPercentage" });
        if (i < j)
            manager.fetchTasks();
    }
}
