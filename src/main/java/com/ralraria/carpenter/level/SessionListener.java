package com.ralraria.carpenter.level;

import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Log2;

class SessionListener implements NotificationObserver {
    final MyApplication app ;
    SessionListener(MyApplication app)
    {
        this.app=app;
    }
    @Override
    public void onReceive(String s, DataBundle bundle) {
        // The names must match the strings MyApplication registers. Any other name is ignored.
        if ("hs.app.session.SESSION_START".equals(s)) {
            Log2.log("Session Start.");
        }
        if ("hs.app.session.SESSION_END".equals(s)) {
            Log2.log("Session End.");
        }

    }
}
