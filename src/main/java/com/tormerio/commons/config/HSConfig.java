/*
 * Static facade over one PlistManager. init creates the manager from the shipped config's
 * libCommons/ConfigURL. The getters walk a key path through manager.getConfig() and fall back to a
 * default, or an empty list, when a step is missing or the value has another type.
 * fetchRemoteConfig forwards to the manager's fetch and broadcasts when it ends. init must come
 * first, since the fetch and the getters dereference manager.
 */
package com.tormerio.commons.config;

import android.content.Context;

import com.tormerio.a.download.FetchCallback;
import com.tormerio.a.download.PlistManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.HSPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Reads values by key path from the shipped config merged with the last fetched remote copy.
 */
public class HSConfig {
    private static final String REMOTE_PLIST_FILE = "remote_config.plist";
    private static final String USER_BUCKET_KEY = "hs.commons.config.USER_BUCKET";

    private static PlistManager manager;

    /**
     * The remote copy is fetched from the shipped Data/libCommons/ConfigURL.
     */
    public static void init(Context context) {
        // buildConfig with null data gives the shipped Data alone, so the URL comes from the
        // assets even when a fetched copy exists.
        Object url = getValue(PlistManager.buildConfig(context, null), new String[] {"libCommons", "ConfigURL"});
        manager = new PlistManager(context, (String) url, REMOTE_PLIST_FILE);
    }

    /**
     * Sends "hs.commons.config.CONFIG_LOAD_FINISHED" when the fetch ends, whatever its result. Does
     * nothing while a fetch runs.
     */
    public static void fetchRemoteConfig() {
        manager.fetch(new FetchCallback() {
            @Override
            public void onFetched(boolean succeed) {
                NotificationCenter.sendNotification("hs.commons.config.CONFIG_LOAD_FINISHED");
            }
        });
    }

    public static int getInteger(int defaultValue, String... path) {
        Object value = getValue(manager.getConfig(), path);
        // Any Number is narrowed with intValue, so a stored 2.9 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static String getString(String defaultValue, String... path) {
        Object value = getValue(manager.getConfig(), path);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * An empty list when the path holds no array.
     */
    public static List getList(String... path) {
        Object value = getValue(manager.getConfig(), path);
        return value instanceof List ? (List) value : new ArrayList();
    }

    /**
     * 0..999, drawn once per install and kept in the preferences.
     */
    public static synchronized int getUserBucket() {
        HSPreferences prefs = HSPreferences.getDefault();
        if (!prefs.contains(USER_BUCKET_KEY)) {
            // synchronized keeps two threads from drawing different buckets, and putInt's apply()
            // makes the value readable at once, so the getInt below sees it.
            prefs.putInt(USER_BUCKET_KEY, new Random().nextInt(1000));
        }
        return prefs.getInt(USER_BUCKET_KEY, 0);
    }

    private static Object getValue(Map map, String[] path) {
        // Example: the path {"libCommons", "ConfigURL"} reads
        // config.get("libCommons").get("ConfigURL") and returns null if the first value is not a
        // Map; an empty path returns the map itself.
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map) value).get(key);
        }
        return value;
    }
}
