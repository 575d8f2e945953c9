/*
 * Replays events that were queued while the logger was not ready: run walks the list handed over
 * by AnalyticsManager.flushPendingEvents and sends each event to FlurryBridge and to the manager's
 * event logger.
 */
package com.tormerio.app.analytics;

import java.util.Iterator;
import java.util.List;

class PendingEventsTask implements Runnable
{
    final AnalyticsManager owner;
    final List events;

    PendingEventsTask(AnalyticsManager owner, List events)
    {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run()
    {
        Iterator iterator = this.events.iterator();
        while (iterator.hasNext())
        {
            CachedEvent event = (CachedEvent)iterator.next();
            // The stored params are the already tagged map, passed as the third argument with null
            // as the second.
            FlurryBridge.logEvent(event.eventId, null, event.params);
            owner.flurry.logEvent(event.eventId, event.params);
        }
    }
}
