/*
 * Screen helpers for full-screen windows, opening WiFi settings, the store page or a share
 * chooser, and converting dp to pixels. setup hands the application context to ToastUtils, which
 * needs it before it can show any toast.
 */
package com.pelnolor.analyzer.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.MainActivity;

public class AppUtils {

    public static void setup(Application application) {
        ToastUtils.init(application);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the system's list of WiFi networks.
     */
    public static void openWifiList(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Opens the store page of the package in the Play Store app, or toasts when there is none.
     */
    public static void openMarketPage(Context context, String packageName) {
        MainActivity.openGooglePlayPage(context, packageName);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the share_text string with the package name appended directly, with
        // no separator.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static int toPixels(Context context, int dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
