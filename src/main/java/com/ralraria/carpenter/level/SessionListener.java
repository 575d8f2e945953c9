/*
 * Receives session notifications and writes one log line when a session starts or ends, ignoring
 * any other notification name.
 */
package com.ralraria.carpenter.level;

import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationPayload;
import com.tormerio.core.util.Log2;

class SessionListener implements NotificationObserver {
    final MyApplication app ;
    SessionListener(MyApplication app)
    {
        this.app=app;
    }
    @Override
    public void onReceive(String name, NotificationPayload payload) {
        // Comparing from the constant side means a null name simply matches neither branch.
        if ("hs.app.session.SESSION_START".equals(name)) {
            Log2.log("Session Start.");
        }
        if ("hs.app.session.SESSION_END".equals(name)) {
            Log2.log("Session End.");
        }

    }
}
