package com.tormerio.app.analytics;

import java.util.Iterator;
import java.util.List;

/**
 * Replays cached events in cached order. Each event gets null as the second argument and its
 * stored tagged params as the third.
 */
class PendingEventsTask implements Runnable
{
    final AnalyticsManager owner;
    final List events;

    PendingEventsTask(AnalyticsManager localAnalyticsManager, List paramList)
    {
        this.owner = localAnalyticsManager;
        this.events = paramList;
    }

    @Override
    public void run()
    {
        Iterator localIterator = this.events.iterator();
        while (localIterator.hasNext())
        {
            CachedEvent localCachedItem = (CachedEvent)localIterator.next();
            FlurryBridge.logEvent(localCachedItem.eventId, null, localCachedItem.params);
            owner.flurry.logEvent(localCachedItem.eventId, localCachedItem.params);
        }
    }
}
