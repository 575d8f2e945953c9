package com.tormerio.commons.utils;

/**
 * Data sent along with a notification. Notifications are sent without one for now.
 */
public class NotificationPayload {
}
