/*
 * Event name constants for the logger. Each value is the string analytics records, so renaming a
 * field keeps the event, while changing a value records under a new name.
 */
package com.pelnolor.analyzer.ads;

/**
 * Names of the events the screens log.
 */
public class Events {
    public static final String clickSlidingSpy = "click_sliding_spy";
    public static final String clickSlidingNetworkSpeed = "click_sliding_network_speed";
    public static final String clickSlidingRateUs = "click_sliding_rate_us";
    public static final String clickMainChange2G5G = "click_main_change_2g_5g";
    public static final String clickToChannelAssessment = "click_to_channel_assessment";
    public static final String clickToSignalStrength = "click_to_signal_strength";
}
