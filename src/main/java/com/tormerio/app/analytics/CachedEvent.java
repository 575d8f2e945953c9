/*
 * Immutable pair of an event id and its params; the params map is kept as given, not copied.
 */
package com.tormerio.app.analytics;

import java.util.Map;

/**
 * An event logged before the logger was ready, with its tagged params.
 */
class CachedEvent {
    final String eventId;
    final Map params;

    CachedEvent(String eventId, Map params) {
        this.eventId = eventId;
        this.params = params;
    }
}
