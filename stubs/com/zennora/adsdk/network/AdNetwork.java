package com.zennora.adsdk.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network behind the ad SDK; ad services are not rebuilt here. Every request
 * is answered with a plain placeholder ad, unless a test's own call to setFill(false) makes it
 * answer with no ad.
 */
public final class AdNetwork {

    private static Context appContext;
    private static boolean fill = true;
    private static Runnable onInterstitialClosed;

    private AdNetwork() {
    }

    public static void init(Context context) {
        appContext = context;
    }

    /** For tests only: false makes every request come back without an ad. */
    public static void setFill(boolean fill) {
        AdNetwork.fill = fill;
    }

    /**
     * A placeholder banner naming the placement, or null when there is no ad.
     */
    public static View requestBanner(Context context, String placement, int model) {
        if (!fill) {
            return null;
        }
        TextView banner = new TextView(context);
        banner.setText("Ad · " + placement);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFF37474F);
        banner.setTextColor(Color.WHITE);
        return banner;
    }

    public static boolean requestInterstitial() {
        return fill;
    }

    /**
     * Shows the full-screen placeholder ad; onClosed runs when the user closes it.
     */
    public static void showInterstitial(Runnable onClosed) {
        onInterstitialClosed = onClosed;
        appContext.startActivity(new Intent(appContext, InterstitialAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static void interstitialClosed() {
        Runnable onClosed = onInterstitialClosed;
        onInterstitialClosed = null;
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
