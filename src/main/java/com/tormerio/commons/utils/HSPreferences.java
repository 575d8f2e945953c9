/*
 * Wrapper that fetches the default SharedPreferences through the static HSApplication context on
 * each getDefault call and forwards each get or put to it; it keeps no state of its own.
 */
package com.tormerio.commons.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tormerio.app.framework.HSApplication;

/**
 * The application's default shared preferences.
 */
public class HSPreferences {
    private final SharedPreferences prefs;

    private HSPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static HSPreferences getDefault() {
        return new HSPreferences(PreferenceManager.getDefaultSharedPreferences(HSApplication.getContext()));
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
