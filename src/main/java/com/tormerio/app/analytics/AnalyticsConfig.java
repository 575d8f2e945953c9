/*
 * Interface with two getters returning raw Maps of options, one for session start and one for
 * session stop.
 */
package com.tormerio.app.analytics;

import java.util.Map;

/**
 * Options handed to the analytics service when a session starts and stops.
 */
public interface AnalyticsConfig {
    Map getStartOptions();

    Map getStopOptions();
}
