package com.pelnolor.analyzer.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zennora.adsdk.callback.AdCallback;
import com.zennora.adsdk.network.AdNetwork;

/**
 * The app's banners: each placement asks the ad network for one and shows it in its container.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AdNetwork.init(context.getApplicationContext());
    }

    /**
     * Puts the banner for the placement into the container and tells the callback whether one
     * loaded. The flag is not used by this ad network.
     */
    public void showBanner(Activity activity, FrameLayout container, String placement, int model, boolean preload, AdCallback callback) {
        View banner = AdNetwork.requestBanner(activity, placement, model);
        if (banner == null) {
            callback.onAdFailed();
            return;
        }
        container.removeAllViews();
        container.addView(banner);
        callback.onAdLoaded();
    }
}
