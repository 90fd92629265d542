/*
 * Main screen of the analyzer: shows the connected network's name, signal level and channel, and
 * draws nearby access points as frequency spans for either the 2.4 GHz or 5 GHz band. onCreate
 * binds the views, fills the connection header and draws the 2.4 GHz chart once; onStart then
 * registers a scan listener on the shared SignalScanner that redraws the chosen band on every
 * result, and onStop unregisters it. The band is toggled by clicking the channel style view, which
 * flips is24GhzMode. Back presses go first through a rate-us dialog, then an interstitial ad,
 * before the activity finishes.
 */
package com.pelnolor.analyzer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zennora.adsdk.log.AdLog;
import com.pelnolor.analyzer.AnalyzerApplication;
import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseActivity;
import com.pelnolor.analyzer.ads.Events;
import com.pelnolor.analyzer.ads.EventLogger;
import com.pelnolor.analyzer.ads.InterstitialAdManager;
import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.ChannelUtils;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.Pair;
import com.pelnolor.analyzer.utils.PreferenceHelper;
import com.pelnolor.analyzer.utils.ToastUtils;
import com.pelnolor.analyzer.utils.UniqueArrayList;
import com.pelnolor.analyzer.view.ChannelStyleView;
import com.pelnolor.analyzer.view.SignalGraphicsView;
import com.pelnolor.analyzer.view.SignalGraphicsView.ApEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */

public class MainActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ChannelStyleView channelStyleView;
    /**
     * Last connectivity state shown on screen; the scan listener compares each result against it
     * and rebuilds the header only when the state changes.
     */
    private boolean connected;
    private TextView noWifiTitle;
    private SignalScanner wifiScanner;
    private SignalScanner.ScanListener scanListener;
    private SignalGraphicsView graphicsView;
    private LinearLayout signalStrengthGuide, channelAssessmentGuide;
    private RelativeLayout wifiTableLayout;
    private TextView connectedWifiName, signalChannelTitle;
    private TextView currentChannel;
    private TextView currentSignal;
    private AppCompatButton goToSignalStrength, goToChannelAssessment;
    private LinearLayout lvSignalMeter, lvSpeedTest, lvWifiDetector;

    /**
     * Selects which band the scan listener and chart draw; it starts true, so the first chart is
     * 2.4 GHz, and the channel style view click is the only place that changes it.
     */
    private boolean is24GhzMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and initViews run before refreshConnectionInfo, which writes to
        // those views and also assigns wifiScanner, the field onStart later depends on.
        setContentView(R.layout.activity_main);
        initViews();
        refreshConnectionInfo();
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated here, but its clicks arrive through the toolbar listener set in
        // initViews, handled by onMenuItemClick.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown item ids return false so the click is left for other handling.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_wifi_list:
                AppUtils.openWifiList(this);
                break;
            case R.id.menu_no_ad:
                AppUtils.openMarketPage(this,"com.pelnolor.networkanalyzer.pro");
                break;
            default:
                result = false;
        }
        return result;
    }

    private void initViews() {
        toolbar = findViewById(R.id.main_toolbar);
        toolbarTitle = findViewById(R.id.main_toolbar_title);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        navigationView = findViewById(R.id.main_navigationview);
        channelStyleView = findViewById(R.id.main_channel_style_view);
        noWifiTitle = findViewById(R.id.main_table_title_no_wifi);
        wifiTableLayout = findViewById(R.id.main_table_title_has_wifi);
        connectedWifiName = findViewById(R.id.connected_wifi_name);
        signalChannelTitle = findViewById(R.id.table_title_signal_channel);
        graphicsView = findViewById(R.id.graphics);
        signalStrengthGuide = findViewById(R.id.signal_strength_guide);
        channelAssessmentGuide = findViewById(R.id.channel_assessment_guide);
        currentChannel = findViewById(R.id.tv_current_channel);
        currentSignal = findViewById(R.id.tv_current_signal);

        goToSignalStrength = findViewById(R.id.go_to_signal_strength);
        goToChannelAssessment = findViewById(R.id.go_to_channel_assessment);

        lvSignalMeter = findViewById(R.id.lv_signal_meter);
        lvSpeedTest = findViewById(R.id.lv_speed_test);
        lvWifiDetector = findViewById(R.id.lv_wifi_detector);

        TextView tvTableY = findViewById(R.id.tv_table_y);
        // The Y-axis label is rotated -90 degrees around the point (0, 40) so it reads vertically
        // beside the chart.
        tvTableY.setPivotX(0);
        tvTableY.setPivotY(40);
        tvTableY.setRotation(-90);

        // The toolbar's own title is blanked because the app name is shown in the separate
        // toolbarTitle view.
        toolbar.setTitle("");
        toolbarTitle.setText(getString(R.string.app_name));

        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.sliding_open, R.string.sliding_close);

        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        toggle.syncState();
        setListeners();
    }

    private void setListeners() {
        channelStyleView.setOnClickListener(this);
        signalStrengthGuide.setOnClickListener(this);
        channelAssessmentGuide.setOnClickListener(this);
        lvSignalMeter.setOnClickListener(this);
        lvSpeedTest.setOnClickListener(this);
        lvWifiDetector.setOnClickListener(this);
        goToChannelAssessment.setOnClickListener(this);
        goToSignalStrength.setOnClickListener(this);
        graphicsView.setOnClickListener(this);
        // This handler returns true for every item, so a selection is always consumed, including
        // ids with no case.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_spy:
                        EventLogger.getInstance().log(Events.clickSlidingSpy);
                        openRouterManager();
                        break;
                    case R.id.menu_speedtest:
                        EventLogger.getInstance().log(Events.clickSlidingNetworkSpeed);
                        openSpeedTest();
                        break;
                    case R.id.menu_rate_us:
                        openRatePage();
                        break;
                    case R.id.menu_share:
                        AppUtils.shareApp(MainActivity.this);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A shown rate dialog consumes the back press; the activity then finishes only through the
        // dialog's No button.
        if (!showRateDialogIfNeeded()) {
            try {
                if (InterstitialAdManager.getInstance().isAdLoaded()) {
                    // With an ad loaded, finishing waits for the ad to close instead of calling
                    // the default back handling.
                    InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            try {
                                MainActivity.this.finish();
                            } catch (Exception e) {
                                AdLog.logErrorWithException("onInterstitialDismissed exception", e);
                            }
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            } catch (Exception ignored) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The application's background time is reset before the superclass teardown.
        AnalyzerApplication.getInstance().resetBackgroundTime();
        super.onDestroy();
    }

    /**
     * 显示5星弹框
     */
    private boolean showRateDialogIfNeeded() {
        // Returns true only when the dialog was shown. The stored counter decides it: 0 or 1 shows
        // the dialog, 2 and 100 suppress it, and 103 or more also suppress it. Example: starting
        // at 0, No writes 1, the next back press shows it again and No writes 2, after which it
        // stops appearing; Sure writes 100, which stops it at once.
        boolean shown = false;
        int userTimes = PreferenceHelper.getInstance().getInt("user_times", 0);
        if (userTimes != 100 && userTimes != 2 && userTimes < 103) {
            PreferenceHelper.getInstance().putInt("user_times", userTimes);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View rootView = LayoutInflater.from(this).inflate(R.layout.lv_rate_us_guide, null);
            builder.setView(rootView);
            final Dialog dialog = builder.create();
            dialog.show();
            TextView tvNo = rootView.findViewById(R.id.tv_no);
            final TextView tvSure = rootView.findViewById(R.id.tv_sure);

            // Only the first "5" in the button text is recolored by highlightText.
            tvSure.setText(highlightText(getString(R.string.ok_sure), "5", R.color.contact_edit_finish));
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(MainActivity.this, "rate_no_thanks");
                    // userTimes is the value read when the dialog opened, so each No click
                    // advances the counter by exactly one from that value.
                    PreferenceHelper.getInstance().putInt("user_times", userTimes + 1);
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.getInstance().putInt("user_times", 100);
                    MobclickAgent.onEvent(MainActivity.this, "rate_sure");
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse("market://details?id=com.pelnolor.analyzer"));
                    try {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            // The hint toast is scheduled three seconds after the store opens; it
                            // is only posted when the store intent resolves.
                            tvSure.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, R.string.scrolling_up_to_rating, Toast.LENGTH_LONG).show();
                                }
                            }, 3000);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, R.string.google_play_not_found, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignored) {

                    }
                }
            });
            shown = true;
        }
        return shown;
    }

    @NonNull
    private SpannableString highlightText(String current, String key, int color) {
        SpannableString spannableString = new SpannableString(current);
        // Only the first match of key is colored; if key is absent the text is returned unstyled.
        // Example: for "Sure, 5 stars" and key "5", start is 6 and end is 7, so one character is
        // colored. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the color.
        int start = current.indexOf(key);
        if (-1 != start) {
            int end = start + key.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 打开路由管理应用
     */
    private void openRouterManager() {
        // Installed apps are launched directly; otherwise the user is sent to that app's store
        // page.
        if (isAppInstalled(this, "com.router.manager")) {
            launchApp("com.router.manager");
        } else {
            openGooglePlayPage(this, "com.router.manager");
        }
    }

    /**
     * 打开信号增强应用
     */
    private void openWifiBooster() {
        if (isAppInstalled(this, "com.wifibooster.wifisignalbooster")) {
            launchApp("com.wifibooster.wifisignalbooster");
        } else {
            openGooglePlayPage(this, "com.wifibooster.wifisignalbooster");
        }
    }

    /**
     * 打开网络测速
     */
    private void openSpeedTest() {
        if (isAppInstalled(this, "com.speedtest.internetspeedmeter")) {
            launchApp("com.speedtest.internetspeedmeter");
        } else {
            openGooglePlayPage(this, "com.speedtest.internetspeedmeter");
        }
    }

    /**
     * 判断app是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // An app counts as installed only if it has a launch intent, so a package without a
        // launcher entry is treated as absent.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * 打开app
     */
    public void launchApp(String packageName) {
        // Any exception while looking up or starting the launch intent falls back to the store
        // page for the same package.
        try {
            PackageManager pm = getPackageManager();
            Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
            startActivity(appStartIntent);
        } catch (Exception e) {
            openGooglePlayPage(this, packageName);
        }
    }

    /**
     * 打开第三方App的GooglePlay
     */
    public static void openGooglePlayPage(Context ctx, String packagename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent is pinned to the Play Store package, so on devices without it resolveActivity
        // returns null and a toast is shown instead.
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse("market://details?id=" + packagename));
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.google_play_not_found);
        }
    }

    /**
     * 打开rateus界面
     */
    private void openRatePage() {
        EventLogger.getInstance().log(Events.clickSlidingRateUs);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        // Unlike openGooglePlayPage, the target URI comes from a string resource rather than a
        // package name.
        intent.setData(Uri.parse(getString(R.string.analyzer_rate_us)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.google_play_not_found);
        }
    }

    /**
     * 刷新连接的WiFi名字、信号强度显示
     */
    private void refreshConnectionInfo() {
        // SignalScanner is a shared instance; keeping it in wifiScanner lets onStart, onClick and
        // onStop use the same scanner.
        wifiScanner = SignalScanner.getInstance(this);
        WiFiSignalInfo wifiInfo = wifiScanner.getConnectionInfo();

        // wifiInfo is fetched before this check and read only in the connected branch.
        if (!wifiScanner.isConnected()) {
            connected = false;
            noWifiTitle.setVisibility(View.VISIBLE);
            wifiTableLayout.setVisibility(View.GONE);
            currentChannel.setVisibility(View.GONE);
            currentSignal.setVisibility(View.GONE);
        } else {
            connected = true;
            noWifiTitle.setVisibility(View.GONE);
            wifiTableLayout.setVisibility(View.VISIBLE);
            connectedWifiName.setText(wifiInfo.SSID);
            // The header is built as HTML so the level and channel numbers appear in the accent
            // color between the two title strings, ending with a closing parenthesis.
            signalChannelTitle.setText(Html.fromHtml(getString(R.string.table_title_2) +
                    "<font color=\"#fbaf5d\">" + wifiInfo.level + "</font>" +
                    getString(R.string.table_title_3) +
                    "<font color=\"#fbaf5d\">" + wifiInfo.channelInfo.channel + "</font>" +
                    ")"));
            Log.d("channel", "" + wifiInfo.channelInfo.channel);
            currentChannel.setVisibility(View.VISIBLE);
            currentChannel.setText("" + wifiInfo.channelInfo.channel);
            currentSignal.setVisibility(View.VISIBLE);
            currentSignal.setText(wifiInfo.level + " dBm");
        }
        // The chart is always drawn for 2.4 GHz here, matching the initial value of is24GhzMode.
        updateWiFiAps24Ghz(wifiScanner.getScanResults());
    }

    /**
     * Builds one placeholder entry for each of the 14 channels plus one entry for each scanned
     * access point below 3000 MHz, then hands the whole list to the chart.
     */
    private void updateWiFiAps24Ghz(List<WiFiSignalInfo> scanResults) {
        List<ApEntry> aps = new ArrayList<>();

        // 2.4GHz 各信道的频率范围
        Map<Pair<Integer, Integer>, Integer> map = new HashMap<>();
        // Each channel spans 20 MHz around its center; for example channel 6 runs 2427 to 2447,
        // centered on 2437. Channel 14 breaks the 5 MHz step and spans 2474 to 2494.
        map.put(new Pair<>(2402, 2422), 1);
        map.put(new Pair<>(2407, 2427), 2);
        map.put(new Pair<>(2412, 2432), 3);
        map.put(new Pair<>(2417, 2437), 4);
        map.put(new Pair<>(2422, 2442), 5);
        map.put(new Pair<>(2427, 2447), 6);
        map.put(new Pair<>(2432, 2452), 7);
        map.put(new Pair<>(2437, 2457), 8);
        map.put(new Pair<>(2442, 2462), 9);
        map.put(new Pair<>(2447, 2467), 10);
        map.put(new Pair<>(2452, 2472), 11);
        map.put(new Pair<>(2457, 2477), 12);
        map.put(new Pair<>(2462, 2482), 13);
        map.put(new Pair<>(2474, 2494), 14);
        // These placeholders carry only a frequency range and channel number, with no SSID or
        // level. HashMap iteration order is unspecified, so they reach the list in no fixed
        // channel order.
        for (Pair k : map.keySet()) {
            SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
            entry.setStartFrequency((Integer) k.first);
            entry.setEndFrequency((Integer) k.second);
            entry.setChannel(map.get(k));
            aps.add(entry);
        }

        for (WiFiSignalInfo info : scanResults) {
            // Frequencies above 3000 MHz belong to the 5 GHz band and are left to
            // updateWiFiAps5Ghz.
            if (info.frequency > 3000) {
                continue;
            }

            SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
            entry.setSsid(info.SSID);
            entry.setLevel(info.level);
            entry.setChannel(info.channelInfo.channel);
            entry.setStartFrequency(info.channelInfo.getStartFrequency());
            entry.setEndFrequency(info.channelInfo.getEndFrequency());
            // The connected network's own access point is drawn in yellow so it stands out from
            // the others.
            if (info.isMine) {
                entry.setColor(Color.YELLOW);
            }
            aps.add(entry);
        }

        graphicsView.setWiFiAps(aps);
    }

    /**
     * Draws only access points at or above 3000 MHz and, unlike the 2.4 GHz chart, adds no
     * placeholder for every channel; the channels seen are collected so sparse results can be
     * padded with neighbours.
     */
    private void updateWiFiAps5Ghz(List<WiFiSignalInfo> scanResults) {
        List<ApEntry> aps = new ArrayList<>();
        UniqueArrayList channels = new UniqueArrayList();
        for (WiFiSignalInfo info : scanResults) {
            // 2.4 GHz results are skipped here, the mirror of the check in updateWiFiAps24Ghz.
            if (info.frequency < 3000) {
                continue;
            }
            SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
            entry.setSsid(info.SSID);
            entry.setLevel(info.level);
            entry.setChannel(info.channelInfo.channel);
            entry.setStartFrequency(info.channelInfo.getStartFrequency());
            entry.setEndFrequency(info.channelInfo.getEndFrequency());
            if (info.isMine) {
                entry.setColor(Color.YELLOW);
            }
            aps.add(entry);
            channels.add(info.channelInfo.channel);
        }

        // Sorting puts the lowest channel first and the highest last, which the neighbour lookup
        // below relies on.
        Collections.sort(channels);
        // 信道较少时，在两侧补上相邻的空信道
        if (channels.size() < 5 && channels.size() > 0) {
            try {
                List<Integer> all = ChannelUtils.get5GChannels();
                // indexOf returns -1 when a channel is not in the full 5 GHz list, which keeps the
                // matching neighbour from being added.
                int left = all.indexOf(channels.get(0));
                int right = all.indexOf(channels.get(channels.size() - 1));

                // A left neighbour exists only if the lowest channel is not first in the full
                // list. Example: if it sits at index 3, the channel at index 2 is added as an
                // empty entry.
                if (left > 0) {
                    SignalGraphicsView.ApEntry entryLeft = SignalGraphicsView.ApEntry.fromScanResult(null);
                    entryLeft.setSsid("");
                    // Padding entries have an empty SSID and a -100 level, so they occupy a slot
                    // on the chart without a network of their own.
                    entryLeft.setLevel(-100);
                    entryLeft.setChannel(all.get(left - 1));
                    ChannelInfo leftInfo = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(all.get(left - 1)));
                    entryLeft.setStartFrequency(leftInfo.getStartFrequency());
                    entryLeft.setEndFrequency(leftInfo.getEndFrequency());
                    aps.add(entryLeft);
                }

                // No right neighbour is added when the highest channel is last in the full list or
                // not in it.
                if (right >= 0 && right + 1 < all.size()) {
                    SignalGraphicsView.ApEntry entryRight = SignalGraphicsView.ApEntry.fromScanResult(null);
                    entryRight.setSsid("");
                    entryRight.setLevel(-100);
                    entryRight.setChannel(all.get(right + 1));
                    ChannelInfo rightInfo = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(all.get(right + 1)));
                    entryRight.setStartFrequency(rightInfo.getStartFrequency());
                    entryRight.setEndFrequency(rightInfo.getEndFrequency());
                    aps.add(entryRight);
                }
            } catch (Exception ignored) {
            }
        }
        graphicsView.setWiFiAps(aps);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered on every start and removed on stop. Each result redraws the
        // band selected by is24GhzMode, and connection views are rebuilt only when connectivity
        // differs from the stored state.
        scanListener = new SignalScanner.ScanListener() {
            @Override
            public void onScanResult(List<WiFiSignalInfo> scanResults, boolean connected) {
                if (is24GhzMode) {
                    updateWiFiAps24Ghz(scanResults);
                } else {
                    updateWiFiAps5Ghz(scanResults);
                }
                if (MainActivity.this.connected != connected) {
                    if (connected) {
                        MainActivity.this.connected = true;
                        noWifiTitle.setVisibility(View.GONE);
                        wifiTableLayout.setVisibility(View.VISIBLE);
                        // The header is filled from a fresh connection lookup rather than from the
                        // scan results passed in.
                        WiFiSignalInfo wifiInfo = wifiScanner.getConnectionInfo();
                        connectedWifiName.setText(wifiInfo.SSID);
                        signalChannelTitle.setText(Html.fromHtml(getString(R.string.table_title_2) +
                                "<font color=\"#fbaf5d\">" + wifiInfo.level + "</font>" +
                                getString(R.string.table_title_3) +
                                "<font color=\"#fbaf5d\">" + wifiInfo.channelInfo.channel + "</font>" +
                                ")"));
                        Log.d("channel", "" + wifiInfo.channelInfo.channel);
                        currentChannel.setVisibility(View.VISIBLE);
                        currentChannel.setText("" + wifiInfo.channelInfo.channel);
                        currentSignal.setVisibility(View.VISIBLE);
                        currentSignal.setText(wifiInfo.level + " dBm");
                    } else {
                        MainActivity.this.connected = false;
                        noWifiTitle.setVisibility(View.VISIBLE);
                        wifiTableLayout.setVisibility(View.GONE);
                        currentChannel.setVisibility(View.GONE);
                        currentSignal.setVisibility(View.GONE);
                    }
                }
            }
        };
        wifiScanner.addScanListener(scanListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_channel_style_view:
                EventLogger.getInstance().log(Events.clickMainChange2G5G);
                // isExpanded true means 5 GHz is shown. Each click flips the flag and is24GhzMode
                // together, then redraws at once from the scanner's current results instead of
                // waiting for the next scan.
                if (channelStyleView.isExpanded) {
                    channelStyleView.isExpanded = false;
                    is24GhzMode = true;
                    channelStyleView.collapse();
                    updateWiFiAps24Ghz(wifiScanner.getScanResults());
                } else {
                    channelStyleView.expand();
                    channelStyleView.isExpanded = true;
                    is24GhzMode = false;
                    updateWiFiAps5Ghz(wifiScanner.getScanResults());
                }
                break;
            case R.id.graphics:
                // The detail chart opens only while connected; clicks are ignored otherwise.
                if (wifiScanner.isConnected()) {
                    Intent signalChannelIntent = new Intent(this, SignalChartActivity.class);
                    startActivity(signalChannelIntent);
                }
                break;
            case R.id.channel_assessment_guide:
            case R.id.go_to_channel_assessment:
                EventLogger.getInstance().log(Events.clickToChannelAssessment);
                Intent channelAssessmentIntent = new Intent(this, ChannelAssessmentActivity.class);
                startActivity(channelAssessmentIntent);
                break;
            case R.id.signal_strength_guide:
            case R.id.go_to_signal_strength:
                EventLogger.getInstance().log(Events.clickToSignalStrength);
                SignalStrengthActivity.launch(MainActivity.this);
                break;
            case R.id.lv_signal_meter:
                openWifiBooster();
                break;
            case R.id.lv_speed_test:
                openSpeedTest();
                break;
            case R.id.lv_wifi_detector:
                openRouterManager();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any exception from stopping the scanner is ignored so the activity can still stop.
            wifiScanner.stopScanning(scanListener);
        } catch (Exception ignored) {

        }
    }
}
