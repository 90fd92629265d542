package com.pelnolor.analyzer.utils;

import android.app.Application;

/**
 * Sets up what the app's helpers need before any screen opens.
 */
public class AppInitializer {

    public static void initialize(Application application) {
        PreferenceHelper.init(application);
    }
}
