/*
 * Declares two state queries and a dismiss call for an implementer to provide.
 */
package com.tormerio.app.alerts;

public interface AlertsStateListener {

    boolean isShowing();

    void dismiss();

    boolean isReady();
}
