/*
 * Writes error-level log entries under a fixed tag only when the message is non-empty and
 * debugEnabled is true. With the flag false, each call returns without logging.
 */
package com.zennora.adsdk.log;

import android.text.TextUtils;
import android.util.Log;

public class AdLog {
    private static String TAG = "WiFiYou";
    private static boolean debugEnabled = false;
    public static void logError(String log) {
        if (!TextUtils.isEmpty(log) && debugEnabled) {
            Log.e(TAG, log);
        }
    }

    public static void logErrorWithException(String log, Throwable throwable) {
        if (!TextUtils.isEmpty(log) && debugEnabled) {
            Log.e(TAG, log, throwable);
        }
    }
}
