/*
 * Observer for the session-end notification; it empties the manager's task map, so content lookups
 * and action reports find nothing until the next fetch.
 */
package com.tormerio.app.rtot;

import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationPayload;

class SessionEndListener implements NotificationObserver
{
    final RtotManager manager;

    SessionEndListener(RtotManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(String name, NotificationPayload payload)
    {
        manager.clearTasks();
    }
}
