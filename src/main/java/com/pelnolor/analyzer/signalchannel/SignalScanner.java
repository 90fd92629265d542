package com.pelnolor.analyzer.signalchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one view of the WiFi radio: the connection, the scan results and the rating of each
 * channel. Screens add a listener while they show and stop scanning with it when they leave;
 * scanning goes on while any listener is left, so a screen opened over another keeps hearing scans
 * after the one below has stopped.
 */
public class SignalScanner {

    public interface ScanListener {
        void onScanResult(List<WiFiSignalInfo> results, boolean connected);
    }

    private static final long SCAN_INTERVAL_MS = 5000;
    private static SignalScanner instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Listeners added and not yet stopped; scanning ends when none is left. */
    private final List<ScanListener> listeners = new ArrayList<>();

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<WiFiSignalInfo> results = getScanResults();
            boolean connected = isConnected();
            for (ScanListener listener : new ArrayList<>(listeners)) {
                listener.onScanResult(results, connected);
            }
        }
    };

    private final Runnable scanRequest = new Runnable() {
        @Override
        public void run() {
            wifiManager.startScan();
            handler.postDelayed(this, SCAN_INTERVAL_MS);
        }
    };

    private SignalScanner(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized SignalScanner getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SignalScanner(appContext);
        }
        return instance;
    }

    public boolean isConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getNetworkId() != -1;
    }

    /**
     * The connected network, or null when there is none.
     */
    public WiFiSignalInfo getConnectionInfo() {
        if (!isConnected()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return new WiFiSignalInfo(info.getSSID(), info.getBSSID(), info.getRssi(), info.getFrequency(), null, true);
    }

    public List<WiFiSignalInfo> getScanResults() {
        List<WiFiSignalInfo> results = new ArrayList<>();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return results;
        }
        WiFiSignalInfo connection = getConnectionInfo();
        for (ScanResult result : scanResults) {
            boolean isMine = connection != null && result.BSSID != null && result.BSSID.equalsIgnoreCase(connection.BSSID);
            results.add(new WiFiSignalInfo(result.SSID, result.BSSID, result.level, result.frequency, result.capabilities, isMine));
        }
        return results;
    }

    /**
     * The connected network's channel; channel 0 in no band when not connected.
     */
    public ChannelInfo getCurrentChannel() {
        return ChannelUtils.getChannelInfo(isConnected() ? wifiManager.getConnectionInfo().getFrequency() : 0);
    }

    /**
     * How free a channel is, 0 to 10: every access point other than the connected one whose span
     * overlaps the channel's takes off 4 stars at -50 dBm or stronger, 2 down to -70 dBm, else 1.
     */
    public int getChannelStars(int channel) {
        ChannelInfo info = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(channel));
        int stars = 10;
        for (WiFiSignalInfo ap : getScanResults()) {
            if (ap.isMine || ap.channelInfo.range == null
                    || ap.channelInfo.getStartFrequency() >= info.getEndFrequency()
                    || ap.channelInfo.getEndFrequency() <= info.getStartFrequency()) {
                continue;
            }
            stars -= ap.level >= -50 ? 4 : ap.level >= -70 ? 2 : 1;
        }
        return Math.max(stars, 0);
    }

    /**
     * Adds the listener, which hears every scan from now on, and starts scanning if it is not
     * running.
     */
    public void addScanListener(ScanListener listener) {
        if (listeners.isEmpty()) {
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            handler.post(scanRequest);
        }
        listeners.add(listener);
    }

    /**
     * Ends one listener's use: it hears no more scans, and when no listener is left, scanning stops.
     */
    public void stopScanning(ScanListener listener) {
        if (!listeners.remove(listener) || !listeners.isEmpty()) {
            return;
        }
        handler.removeCallbacks(scanRequest);
        context.unregisterReceiver(scanReceiver);
    }
}
