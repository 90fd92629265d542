package com.pelnolor.analyzer.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnolor.analyzer.activity.SettingActivity;
import com.pelnolor.analyzer.activity.SplashActivity;

/**
 * Opens the app's screens from any context, in a new task when it is not an activity.
 */
public class IntentLauncher {

    public static void startSettingActivity(Context context) {
        start(context, SettingActivity.class);
    }

    public static void startSplashActivity(Context context) {
        start(context, SplashActivity.class);
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
