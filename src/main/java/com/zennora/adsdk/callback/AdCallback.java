package com.zennora.adsdk.callback;

/**
 * Tells a placement whether its ad loaded.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailed();
}
