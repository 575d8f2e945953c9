/*
 * Keeps the app's config as one map. The constructor reads the plist fetched earlier into the
 * files dir, turns its arrays into Lists, stores its non-Data entries and its Data dictionary, and
 * merges that Data over the Data of the plist in the assets. buildConfig does the merge in a fresh
 * HashMap, and the volatile config field publishes the result to getConfig callers. fetch starts
 * at most one PlistFetchTask, on its own thread, handing it this manager and the caller's
 * callback.
 */
package com.tormerio.a.download;

import android.content.Context;

import com.tormerio.core.util.Log2;
import com.tormerio.core.util.PlistParser;
import com.tormerio.core.util.PlistReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a config built from the plist shipped in the assets and the copy fetched from url, which is
 * stored as plistFileName in the files dir.
 */
public class PlistManager {
    /**
     * The plist that ships in the app's assets.
     */
    static final String ASSET_PLIST = "config.plist";

    final Context context;
    final String url;
    final String plistFileName;
    // the "Data" of the stored plist
    Map dataMap;
    /**
     * volatile, so a map assigned on one thread is seen by getConfig on other threads.
     */
    volatile Map config;
    /**
     * fetch starts a task only while this is null, and its check and assignment both run under the
     * instance lock.
     */
    volatile PlistFetchTask fetchTask;
    // the stored plist's top-level entries other than "Data"
    private Map plistInfo = new HashMap();

    /**
     * Loads the stored copy, when one was fetched before, and builds the config.
     */
    public PlistManager(Context context, String url, String plistFileName) {
        this.context = context;
        this.url = url;
        this.plistFileName = plistFileName;
        File file = new File(context.getFilesDir(), plistFileName);
        // Without a stored file, dataMap stays null and the config is the shipped Data alone.
        if (file.exists()) {
            Map dict = PlistReader.read(file);
            // Runs before applyPlist and getMap, so plistInfo and dataMap already hold Lists where
            // the plist had arrays.
            preprocess(dict);
            applyPlist(dict);
            dataMap = PlistParser.getMap(dict, "Data");
        }
        config = buildConfig(context, dataMap);
    }

    public Map getConfig() {
        return config;
    }

    /**
     * Starts a fetch on a new thread unless one is running; the callback is told when it ends.
     */
    public synchronized void fetch(FetchCallback callback) {
        if (fetchTask == null) {
            fetchTask = new PlistFetchTask(this, callback);
            new Thread(fetchTask).start();
        }
    }

    /**
     * Turns the arrays of a parsed plist into Lists, at every depth, in place.
     */
    static void preprocess(Map dict) {
        if (dict == null) {
            return;
        }
        Iterator iterator = dict.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.setValue(toList(entry.getValue()));
        }
    }

    private static Object toList(Object value) {
        // Nested maps are converted in place and returned as the same object, while arrays become
        // new ArrayLists; {"a": [1, {"b": [2]}]} turns into {"a": List[1, {"b": List[2]}]}.
        if (value instanceof Map) {
            preprocess((Map) value);
        } else if (value instanceof Object[]) {
            List list = new ArrayList();
            for (Object item : (Object[]) value) {
                list.add(toList(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Keeps the plist's top-level entries other than "Data", replacing the previous ones. A null
     * plist changes nothing.
     */
    void applyPlist(Map dict) {
        if (dict == null) {
            return;
        }
        // Works on a copy so that removing Data leaves dict intact, because the constructor reads
        // Data from dict right after this call.
        Map info = new HashMap(dict);
        info.remove("Data");
        plistInfo = info;
    }

    /**
     * The shipped plist's "Data" merged with data, whose values win; nested dictionaries are merged
     * key by key. Neither input is changed.
     */
    public static Map buildConfig(Context context, Map data) {
        Map config = new HashMap();
        // Asset Data goes in first and data second, so on equal keys the value from data wins.
        merge(config, readAssetData(context));
        merge(config, data);
        return config;
    }

    // the Maps in target are always copies made here, so merging into them is safe
    private static void merge(Map target, Map source) {
        if (source == null) {
            return;
        }
        Iterator iterator = source.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            // Maps merge key by key and other values replace: asset {"a": {"x": 1, "y": 2}} with
            // data {"a": {"y": 3}} gives {"a": {"x": 1, "y": 3}}, while a Map landing on a non-Map
            // old value starts from an empty HashMap.
            if (value instanceof Map) {
                Object old = target.get(entry.getKey());
                Map merged = old instanceof Map ? (Map) old : new HashMap();
                merge(merged, (Map) value);
                value = merged;
            }
            target.put(entry.getKey(), value);
        }
    }

    private static Map readAssetData(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET_PLIST);
            try {
                Map dict = PlistReader.read(in);
                preprocess(dict);
                return PlistParser.getMap(dict, "Data");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing asset, or an IOException from reading or closing, is logged and null is
            // returned, which merge treats as nothing to add.
            Log2.error("buildConfig(), open asset " + ASSET_PLIST + " failed: " + e);
            return null;
        }
    }
}
