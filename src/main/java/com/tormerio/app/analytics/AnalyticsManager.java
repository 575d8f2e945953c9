/*
 * Tags each analytics event with a user type and segment, caps its parameters, and sends it to two
 * loggers, or queues it while the event logger is not ready. start() launches the loggers and the
 * flyer reporter, then hands any queued events to a background PendingEventsTask. It also
 * registers for the config-load notification; onReceive then draws once, against a configured
 * probability, whether the reporter sends, and keeps that choice in preferences. The queue is a
 * copy-on-write list, so iterating it never throws ConcurrentModificationException while another
 * thread adds to it.
 */
package com.tormerio.app.analytics;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.utils.AppUtils;
import com.tormerio.commons.analytics.flyer.FlyerReporter;
import com.tormerio.commons.analytics.tracking.AnalyticsStore;
import com.tormerio.commons.analytics.tracking.EventLogger;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.HSLog;
import com.tormerio.commons.utils.HSPreferences;
import com.tormerio.commons.utils.NotificationPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

public class AnalyticsManager implements NotificationObserver {
    private AnalyticsConfig config = null;
    /**
     * Package-private so PendingEventsTask can send replayed events through the same logger.
     */
    EventLogger flurry = new EventLogger();
    private AnalyticsStore storage = new AnalyticsStore();

    // events logged before the logger was ready
    private List pendingEvents = new CopyOnWriteArrayList();

    /**
     * Copies the queue and empties it before the replay thread starts, so a later call does not
     * resend the same events; an empty queue starts no thread.
     */
    private void flushPendingEvents() {
        if (!this.pendingEvents.isEmpty()) {
            List list = new ArrayList(this.pendingEvents);
            this.pendingEvents.clear();
            new Thread(new PendingEventsTask(this, list)).start();
        }
    }

    public void start() {
        Context appContext = HSApplication.getContext();
        // Registering here is what makes onReceive run, and with it the reporter's send decision,
        // once the config has loaded.
        NotificationCenter.addObserver("hs.commons.config.CONFIG_LOAD_FINISHED", this);
        this.flurry.start(appContext);
        this.storage.start(appContext);

        FlyerReporter.init();
        FlyerReporter.start(appContext);

        // When config is null, null start options are passed.
        FlurryBridge.start(this.config == null ? null : this.config.getStartOptions());
        FlurryBridge.prepare();
        FlurryBridge.enable();
        FlurryBridge.resume();

        // Runs last, so replayed events go to loggers that have already been started.
        flushPendingEvents();
    }

    /**
     * Passes an empty map, so the event carries only the two tags added in logEventWithParams.
     */
    public void logEvent(String eventName) {
        logEventWithParams(eventName, new HashMap());
    }

    @Override
    public void onReceive(String name, NotificationPayload payload) {
        Context appContext = HSApplication.getContext();

        // the send decision is drawn once and then kept in preferences
        if (!HSPreferences.getDefault().contains("com.tormerio.should.send.flyer")) {
            Random rand = new Random(System.currentTimeMillis());
            int randomPersent = rand.nextInt(100);
            // Defaults to 100; nextInt(100) yields 0 to 99, so at 100 every user sends, and at 30
            // only draws 0 through 29 do.
            int probability = HSConfig.getInteger(100, "libCommons", "Analytics", "FlyerSendProbability");
            HSPreferences.getDefault().putBoolean("com.tormerio.should.send.flyer", randomPersent < probability);
        }
        // Reads the stored decision; the reporter sends only when it is true.
        if (HSPreferences.getDefault().getBoolean("com.tormerio.should.send.flyer", true)) {
            FlyerReporter.send(appContext);
        }
    }

    /**
     * Builds a fresh map rather than changing the caller's map, puts the tags in first, and then
     * adds caller entries into the slots that remain.
     */
    public void logEventWithParams(String eventName, Map paramsMap) {
        Map logEventParams = new HashMap();
        if (AppUtils.isNewUser()) {
            logEventParams.put("UserType", "NewUser");
        } else {
            logEventParams.put("UserType", "OldUser");
        }

        // NormalUser is used when SegmentName is not configured.
        String tag = HSConfig.getString("NormalUser", "SegmentName");
        logEventParams.put("UserSegment", tag);

        // at most 10 params in total, including the ones added above
        if (paramsMap != null && paramsMap.size() > 0) {
            // The two tags already fill two slots, so 8 remain; with 12 caller entries, 8 are
            // copied and the 4 left over trigger the error below. A caller key named UserType or
            // UserSegment overwrites that tag but still uses up a slot.
            int size = 10 - logEventParams.size();
            Iterator entryIterator = paramsMap.entrySet().iterator();
            while (entryIterator.hasNext() && size > 0) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                logEventParams.put(entry.getKey(), entry.getValue());
                size--;
            }
            // Entries past the cap are dropped, and which ones are kept follows the caller map's
            // iteration order.
            if (entryIterator.hasNext()) {
                HSLog.error("Too many params. params > 10.");
                // Fails fast only while debugging; otherwise the capped event is logged.
                if (HSLog.isDebugging()) {
                    Assert.assertEquals("Flurry Event params >10", 1, 2);
                }
            }
        }

        if (this.flurry.isReady()) {
            // FlurryBridge gets the tagged map and the caller's original map, while the event
            // logger gets only the tagged map.
            FlurryBridge.logEvent(eventName, logEventParams, paramsMap);
            this.flurry.logEvent(eventName, logEventParams);
        } else {
            // Defaults to 0, so unless FlurryStoredMaxCount is configured, events logged before
            // the logger is ready are dropped rather than queued.
            int maxStoredItemCount = HSConfig.getInteger(0, "libCommons", "Analytics", "FlurryStoredMaxCount");
            // Once the queue holds the maximum, further events are discarded without a log line.
            if (this.pendingEvents.size() < maxStoredItemCount) {
                HSLog.info("Analytics", "logEvent(), cache a new FlurryItem, event id = " + eventName + ", value = " + logEventParams);
                this.pendingEvents.add(new CachedEvent(eventName, logEventParams));
            }
        }
    }

    /**
     * A null array yields an event with only the tags; with an odd count the last value is
     * ignored, so ("a","1","b") becomes {a=1}, and a repeated key keeps its later value.
     */
    public void logEventWithArgs(String eventName, String... params) {
        Map logEventParams = new HashMap();
        if (params != null) {
            int size = params.length;
            if (size % 2 != 0) {
                size--;
            }
            int i = 0;
            // params are read as key, value pairs
            while (i < size) {
                // Java evaluates arguments left to right, so the first index read is the key and
                // the second the value.
                logEventParams.put(params[i++], params[i++]);
            }
        }
        logEventWithParams(eventName, logEventParams);
    }

    public void stop() {
        // When config is null, null stop options are passed.
        FlurryBridge
                .stop(this.config == null ? null : this.config.getStopOptions());
        this.flurry.stop();
        this.storage.stop();
    }

}
