/*
 * Wraps the private analyzer SharedPreferences behind one shared instance. init must run before
 * getInstance, which returns null until then. The typed getters and putters each read or write a
 * single key.
 */
package com.pelnolor.analyzer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in its SharedPreferences. AppInitializer sets it up when
 * the application starts.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("analyzer", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        instance = new PreferenceHelper(context);
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply returns at once and writes to disk in the background. A get right after still sees
        // the new value, because the in-memory copy is updated first.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
