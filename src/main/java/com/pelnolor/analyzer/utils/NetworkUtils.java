package com.pelnolor.analyzer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;

/**
 * Facts about the current network connection.
 */
public class NetworkUtils {

    private static WifiInfo wifiInfo(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    /**
     * The connected WiFi network's name without quotes; empty when there is none.
     */
    public static String getConnectedSsid(Context context) {
        WiFiSignalInfo connection = SignalScanner.getInstance(context).getConnectionInfo();
        return connection == null ? "" : connection.SSID;
    }

    /**
     * The type of the active network, such as WIFI or MOBILE; empty when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * The WiFi interface's IPv4 address, dotted.
     */
    public static String getIpAddress(Context context) {
        int ip = wifiInfo(context).getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * The WiFi link speed in Mbps.
     */
    public static int getLinkSpeed(Context context) {
        return wifiInfo(context).getLinkSpeed();
    }

    /**
     * Signal quality from 0 (-100 dBm or weaker) to 100 (-50 dBm or stronger), linear between.
     */
    public static int getSignalPercent(int level) {
        return Math.max(0, Math.min(100, 2 * (level + 100)));
    }
}
