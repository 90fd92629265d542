package com.pelnolor.analyzer.ads;

import com.zennora.adsdk.network.AdNetwork;

/**
 * The app's full-screen ad: loaded ahead, shown once, then used up.
 */
public class InterstitialAdManager {

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    private boolean loaded;

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd() {
        loaded = AdNetwork.requestInterstitial();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad; the listener hears when the user closes it.
     */
    public void showAd(final OnAdClosedListener listener) {
        loaded = false;
        AdNetwork.showInterstitial(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
