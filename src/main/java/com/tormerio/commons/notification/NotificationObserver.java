/*
 * Callback that NotificationCenter invokes with the notification's name; sendNotification passes a
 * null payload.
 */
package com.tormerio.commons.notification;

import com.tormerio.commons.utils.NotificationPayload;

public interface NotificationObserver {
    void onReceive(String name, NotificationPayload payload);
}
