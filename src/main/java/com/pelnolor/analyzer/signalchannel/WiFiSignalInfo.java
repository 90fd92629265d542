package com.pelnolor.analyzer.signalchannel;

/**
 * One access point as the screens show it: a scan result, or the connected network.
 */
public class WiFiSignalInfo {
    /** The network name, without the quotes Android adds. */
    public String SSID;
    public String BSSID;
    /** Signal level in dBm. */
    public int level;
    /** Centre frequency in MHz. */
    public int frequency;
    /** WPA2, WPA, WEP or Open. */
    public String security;
    public ChannelInfo channelInfo;
    /** True for the access point this device is connected to. */
    public boolean isMine;

    WiFiSignalInfo(String ssid, String bssid, int level, int frequency, String capabilities, boolean isMine) {
        this.SSID = ssid == null ? "" : ssid.replace("\"", "");
        this.BSSID = bssid;
        this.level = level;
        this.frequency = frequency;
        this.security = toSecurity(capabilities);
        this.channelInfo = ChannelUtils.getChannelInfo(frequency);
        this.isMine = isMine;
    }

    private static String toSecurity(String capabilities) {
        if (capabilities == null) {
            return "";
        }
        for (String security : new String[] {"WPA2", "WPA", "WEP"}) {
            if (capabilities.contains(security)) {
                return security;
            }
        }
        return "Open";
    }
}
