/*
 * Application subclass that sets up process-wide state in onCreate. It stores itself as the static
 * context that helpers such as HSPreferences, AppUtils and CountryHelper read, initializes
 * HSConfig, creates the RtotManager singleton, and registers an observer that fetches the remote
 * config again at every session start.
 */
package com.tormerio.app.framework;

import android.app.Application;
import android.content.Context;

import com.tormerio.app.rtot.RtotManager;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationPayload;

/**
 * Loads the config and starts the framework parts that nothing else starts.
 */
public class HSApplication extends Application {
    private static Context context;

    /**
     * Fetches the remote config at each session start. One instance, so it is registered once.
     */
    private static final NotificationObserver configFetcher = new NotificationObserver() {
        @Override
        public void onReceive(String name, NotificationPayload payload) {
            HSConfig.fetchRemoteConfig();
        }
    };

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getContext returns null until this line runs.
        context = this;
        HSConfig.init(this);
        // registers its session observers
        RtotManager.getInstance();
        // Registered after HSConfig.init, so a fetch triggered by the first session start finds
        // the manager already created.
        NotificationCenter.addObserver("hs.app.session.SESSION_START", configFetcher);
    }
}
