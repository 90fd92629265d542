/*
 * Shows details of the current Wi-Fi connection and a list of each network from the latest scan,
 * with its channel, security and signal. initViews reads everything fresh from NetworkUtils and
 * the shared SignalScanner. It runs once in onCreate and again on every scan result, through a
 * listener registered there and passed to stopScanning in onDestroy. The list is a RecyclerView
 * fed by the inner SignalAdapter. An interstitial ad is requested on create and, if it has loaded
 * by the time back is pressed, it is shown before the page closes.
 */
package com.pelnolor.analyzer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.adsdk.log.AdLog;
import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseBackActivity;
import com.pelnolor.analyzer.ads.InterstitialAdManager;
import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.NetworkUtils;
import com.pelnolor.analyzer.view.ProgressView;

import java.util.List;

public class SignalStrengthActivity extends BaseBackActivity implements Toolbar.OnMenuItemClickListener {

    private TextView connectedSsidText;
    private TextView ipText;
    private TextView channelText;
    private TextView speedText;
    private TextView ssidCountText;
    private TextView fiveGhzText;
    private TextView twoGhzText;
    private RecyclerView recyclerView;

    private SignalAdapter signalAdapter;
    private SignalScanner.ScanListener scanListener;

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static void launch(Context context) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, SignalStrengthActivity.class));
        } else {
            Intent intent = new Intent(context, SignalStrengthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectedSsidText = findViewById(R.id.activity_signal_intensity_connected_ssid);
        ipText = findViewById(R.id.activity_signal_intensity_ip);
        channelText = findViewById(R.id.activity_signal_intensity_channel);
        speedText = findViewById(R.id.activity_signal_intensity_speed);
        ssidCountText = findViewById(R.id.activity_signal_intensity_title_ssid_count);
        fiveGhzText = findViewById(R.id.activity_signal_intensity_title_5g);
        twoGhzText = findViewById(R.id.activity_signal_intensity_title_2g);
        recyclerView = findViewById(R.id.activity_signal_intensity_list);
        // Toolbar menu clicks are routed to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);

        initViews();
        // Each scan result re-runs initViews, which also swaps in a fresh adapter, until onDestroy.
        scanListener = new SignalScanner.ScanListener() {
            @Override
            public void onScanResult(List<WiFiSignalInfo> results, boolean success) {
                initViews(); //更新界面
            }
        };
        SignalScanner.getInstance(this).addScanListener(scanListener);
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false for an unknown item leaves it to any other handler. Both known items
        // report true.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_no_ad:
                AppUtils.openMarketPage(this, "com.pelnolor.networkanalyzer.pro");
                break;
            case R.id.menu_wifi_list:
                AppUtils.openWifiList(this);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private void initViews() {
        String connectedSSID = NetworkUtils.getConnectedSsid(this);
        if (TextUtils.isEmpty(connectedSSID)) {
            connectedSSID = "-";
        }

        List<WiFiSignalInfo> wifis = SignalScanner.getInstance(this).getScanResults();
        // With no cached results nothing is updated, and the views keep whatever they showed
        // before.
        if (wifis != null) {
            connectedSsidText.setText(connectedSSID);
            ipText.setText(NetworkUtils.getIpAddress(this));
            ChannelInfo channelInfo = SignalScanner.getInstance(this).getCurrentChannel();
            // The shown frequency is the midpoint of the channel span, using integer division. For
            // example, 2402 to 2422 MHz gives 2412 MHz.
            int currentFrequency = (channelInfo.getStartFrequency() + channelInfo.getEndFrequency()) / 2;
            channelText.setText(channelInfo.channel + "(" + currentFrequency + " MHz)");
            speedText.setText(NetworkUtils.getLinkSpeed(this) + "Mbps");
            int fiveGhzCount = 0;
            int twoGhzCount = 0;
            // Each result counts toward at most one band by its range. A result in neither range
            // still counts toward the total taken from wifis.size().
            for (WiFiSignalInfo info : wifis) {
                if (ChannelInfo.Ranges.Channel_2G.equals(info.channelInfo.range)) {
                    twoGhzCount++;
                }
                if (ChannelInfo.Ranges.Channel_5G.equals(info.channelInfo.range)) {
                    fiveGhzCount++;
                }
            }
            // The headline pairs the total with the 2.4 GHz count. For example, 7 results with 4
            // on 2.4 GHz show as "WiFi 7 （ 4 )".
            ssidCountText.setText("WiFi " + wifis.size() + " （ " + twoGhzCount + " )");
            fiveGhzText.setText("5GHz : " + fiveGhzCount);
            twoGhzText.setText("2.4GHz : " + twoGhzCount);

            // A new adapter is built and attached on every call rather than updating the old one.
            // It keeps the list reference it is given, and the layout manager is replaced each
            // time as well.
            signalAdapter = new SignalAdapter();
            signalAdapter.setSignals(wifis);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(signalAdapter);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_signal_intensity;
    }

    @Override
    protected int getTitleResId() {
        return R.string.signal_intensity;
    }

    /**
     * Binds each WiFiSignalInfo to one row. Rows read the list held from setSignals at bind time,
     * and the notifyDataSetChanged call there makes the view re-read it.
     */
    private class SignalAdapter extends RecyclerView.Adapter {

        private List<WiFiSignalInfo> signals;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignalViewHolder(getLayoutInflater().inflate(R.layout.activity_signal_intensity_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The channel line shows the number and centre frequency. For example, channel 6
            // spanning 2427 to 2447 shows as 6(2437).
            WiFiSignalInfo signal = signals.get(position);
            ((SignalViewHolder) holder).channelText.setText(getString(R.string.channel) + ": " + signal.channelInfo.channel + "(" + ((signal.channelInfo.getStartFrequency() + signal.channelInfo.getEndFrequency()) / 2) + ")");
            ((SignalViewHolder) holder).ssidText.setText(signal.SSID + "[" + signal.BSSID + "]");
            ((SignalViewHolder) holder).capText.setText(getString(R.string.security) + ": " + signal.security);
            ((SignalViewHolder) holder).signalText.setText(signal.level + "dBm");
            // NetworkUtils.getSignalPercent turns the dBm level into the percent that the quality
            // bar draws.
            int percent = NetworkUtils.getSignalPercent(signal.level);
            ((SignalViewHolder) holder).qualityBar.setPercent(percent);
        }

        @Override
        public int getItemCount() {
            // A null list, before setSignals is called, gives an empty list instead of an
            // exception.
            return signals == null ? 0 : signals.size();
        }

        public void setSignals(List<WiFiSignalInfo> signals) {
            this.signals = signals;
            notifyDataSetChanged();
        }

        private class SignalViewHolder extends RecyclerView.ViewHolder {
            private TextView ssidText;
            private TextView capText;
            private TextView signalText;
            private TextView channelText;
            private ProgressView qualityBar;

            public SignalViewHolder(View itemView) {
                super(itemView);
                ssidText = itemView.findViewById(R.id.activity_signal_intensity_list_item_ssid);
                capText = itemView.findViewById(R.id.activity_signal_intensity_list_item_cap);
                signalText = itemView.findViewById(R.id.activity_signal_intensity_list_item_signal);
                channelText = itemView.findViewById(R.id.activity_signal_intensity_list_item_channel);
                qualityBar = itemView.findViewById(R.id.activity_signal_intensity_list_item_channel_graphics);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the interstitial is ready, closing waits for it: the page finishes only when the ad
        // reports closed, and a failure in finish is logged, not thrown. Otherwise back works as
        // usual.
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    try {
                        finish();
                    } catch (Exception e) {
                        AdLog.logErrorWithException("onInterstitialDismissed exception", e);
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same listener instance registered in onCreate is passed to stopScanning here.
        SignalScanner.getInstance(this).stopScanning(scanListener);
    }
}
