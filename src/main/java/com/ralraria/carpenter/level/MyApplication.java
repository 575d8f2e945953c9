/*
 * Application subclass that ties one SessionListener to the app's lifetime. It subscribes the
 * listener to session start and end notifications when the application is created and removes it
 * on terminate.
 */
package com.ralraria.carpenter.level;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;

public class MyApplication extends HSApplication {
    private NotificationObserver sessionListener = new SessionListener(this);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Make sure register session listener in life cycle of the application class
        NotificationCenter.addObserver("hs.app.session.SESSION_START", sessionListener);
        // These name strings must match the ones SessionListener compares against, or its branches
        // will not fire.
        NotificationCenter.addObserver("hs.app.session.SESSION_END", sessionListener);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        NotificationCenter.removeObserver(sessionListener);
    }

}
