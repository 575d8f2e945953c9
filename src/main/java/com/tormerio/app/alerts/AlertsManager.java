/*
 * Declares an empty public class in the alerts package, with no state or behavior.
 */
package com.tormerio.app.alerts;

public class AlertsManager {
}
