package com.zennora.adsdk.consts;

/**
 * Ad sizes a placement can ask for.
 */
public class WiFiADModel {
    public static final int AD_MODEL_LARGE = 1;
}
