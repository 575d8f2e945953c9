/*
 * Static front for analytics: each method forwards to one AnalyticsManager created when the class
 * loads, so every caller shares its logger state and its queue of pending events.
 */
package com.tormerio.app.analytics;

import java.util.Map;

public class Analytics {

    /**
     * Built at class load, so the queue exists before start; events logged earlier are queued only
     * up to the configured cap.
     */
    private static AnalyticsManager instance = new AnalyticsManager();

    public static void start() {
        instance.start();
    }

    public static void logEvent(String eventName) {
        instance.logEvent(eventName);
    }

    public static void logEventWithParams(String eventName, Map params) {
        instance.logEventWithParams(eventName, params);
    }

    public static void logEventWithArgs(String eventName, String... params) {
        instance.logEventWithArgs(eventName, params);
    }

    public static void stop() {
        instance.stop();
    }
}
