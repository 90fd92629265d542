/*
 * A full-screen, portrait lock-screen page shown over the keyguard. It shows the time, the date,
 * the battery level, the connected SSID, and a graph of nearby access points for one band at a
 * time. initClock registers a battery receiver and a call-state listener, which onDestroy
 * releases. onStart adds a scan listener and onStop stops it. is2GMode is shared between the band
 * toggle in onClick and the scan listener, so each redraw follows the chosen band. The page closes
 * on a slide, on a ringing or answered call, or after a tap opens another screen. Back presses are
 * ignored.
 */
package com.pelnolor.analyzer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseActivity;
import com.pelnolor.analyzer.ads.IntentLauncher;
import com.pelnolor.analyzer.databinding.ActivityLockScreenBinding;
import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.ChannelUtils;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.NetworkUtils;
import com.pelnolor.analyzer.utils.Pair;
import com.pelnolor.analyzer.utils.UniqueArrayList;
import com.pelnolor.analyzer.view.SignalGraphicsView;
import com.pelnolor.analyzer.view.SildingFinishLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the click listener for the settings icon, the graph, and the band toggle.
 */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener{

    protected ActivityLockScreenBinding binding;
    private SildingFinishLayout slidingLayout;
    private BatteryReceiver batteryReceiver = null;
    private SignalScanner scanner;
    private SignalScanner.ScanListener scanListener;
    /**
     * True while 2.4 GHz is shown. onClick flips it and the scan listener reads it.
     */
    private boolean is2GMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the page appear above the keyguard and dismiss it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lock_screen);
        slidingLayout = findViewById(R.id.sfl);
        // Only the left slide is enabled. Either slide callback finishes the activity.
        slidingLayout.setEnableLeftSildeEvent(true);
        slidingLayout.setEnableRightSildeEvent(false);
        initClock();
        MobclickAgent.onEvent(this, "LockScreenActivity");

        bindListeners();

        initScanner();

        // Rotating by -90 degrees around a pivot on the left edge, 40 px down, turns the axis
        // label to run vertically.
        TextView tvY = findViewById(R.id.tv_table_y);
        tvY.setPivotX(0);
        tvY.setPivotY(40);
        tvY.setRotation(-90);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSID is read on every resume, because the connection may change while the page is
        // hidden.
        String name = NetworkUtils.getConnectedSsid(this);
        binding.includeLockScreen.tvWifiName.setText(name);
    }

    private void initClock(){
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
        // registering. This receiver and the call-state listener are released in onDestroy.
        registerReceiver(batteryReceiver, batteryFilter);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // phoneListener is a field initialised at declaration, so it already exists here and is
        // the same instance removed in onDestroy.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Uses a 24-hour hours:minutes format. It is set once and not refreshed later.
        DateFormat df = new SimpleDateFormat("HH:mm");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        String time = df.format(c.getTime());
        binding.tvLocalTime.setText(time);

        Calendar calendar = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 range that getMonthName
        // expects.
        int month = calendar.get(Calendar.MONTH) + 1;
        binding.tvMonth.setText(getMonthName(month));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The teens are excluded from st/nd/rd. For example, 1 gives "1st", 11 gives "11th", 22
        // gives "22nd", 13 gives "13th" and 23 gives "23rd".
        String suffix = day % 10 == 1 && day != 11 ? "st" : day % 10 == 2 && day != 12 ? "nd" : day % 10 == 3 && day != 13 ? "rd" : "th";
        binding.tvDay.setText(day + suffix);
    }
    /**
     * Maps 1–12 to English month names. Any other value returns an empty string.
     */
    public String getMonthName(int month){
        String monthName = "";
        switch (month){
            case 1:
                monthName = "January";
                break;
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;

        }
        return monthName;
    }
    PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {

                // A ringing or off-hook call closes the page so the call screen is not covered.
                // Idle is ignored.
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    protected void bindListeners() {
        slidingLayout.setOnSildingFinishListener(new SlidingFinishListener());
        binding.ivSetting.setOnClickListener(this);
        binding.includeLockScreen.graphicsView.setOnClickListener(this);
        binding.includeLockScreen.channelStyleView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both the settings tap and the graph tap open another screen and then finish this one.
        if(view == binding.ivSetting){
            IntentLauncher.startSettingActivity(this);
            finish();
        } else if(view == binding.includeLockScreen.graphicsView){
            IntentLauncher.startSplashActivity(this);
            finish();
        } else if(view == binding.includeLockScreen.channelStyleView){
            // isExpanded being true means 5 GHz is shown. is2GMode is kept in step so later scan
            // results are drawn for the same band.
            if(binding.includeLockScreen.channelStyleView.isExpanded){
                binding.includeLockScreen.channelStyleView.isExpanded = false;
                is2GMode = true;
                binding.includeLockScreen.channelStyleView.collapse();
                draw2GGraph(scanner.getScanResults());
            } else {
                binding.includeLockScreen.channelStyleView.expand();
                binding.includeLockScreen.channelStyleView.isExpanded = true;
                is2GMode = false;
                draw5GGraph(scanner.getScanResults());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each scan result set is redrawn for whichever band is selected at that moment, until
        // onStop removes the listener.
        scanListener = new SignalScanner.ScanListener(){
            @Override
            public void onScanResult(final List<WiFiSignalInfo> results, boolean isConnected) {
                    // Reads is2GMode at delivery time, so results arriving after a toggle are
                    // drawn for the new band.
                    if(is2GMode){
                        draw2GGraph(results);
                    } else {
                        draw5GGraph(results);
                    }
            }
        };
        scanner.addScanListener(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // Passes the same listener instance that onStart added. Any exception is ignored.
            scanner.stopScanning(scanListener);
        } catch (Exception e){}
    }

    private void initScanner(){
        scanner = SignalScanner.getInstance(this);
        // The first graph comes from the results the scanner already holds, before any new scan
        // arrives.
        draw2GGraph(scanner.getScanResults());
    }

    private void draw2GGraph(List<WiFiSignalInfo> results){
        List<SignalGraphicsView.ApEntry> aps = new ArrayList<>();
        // Each key is a 20 MHz span centred on a 2.4 GHz channel's centre frequency. For example,
        // channel 1 covers 2402–2422 around 2412, channel 6 covers 2427–2447 around 2437, and
        // channel 14 covers 2474–2494 around 2484.
        Map<Pair,Integer> channelFrequency = new HashMap<>();
        channelFrequency.put(new Pair(2402, 2422), 1);
        channelFrequency.put(new Pair(2407, 2427), 2);
        channelFrequency.put(new Pair(2412, 2432), 3);
        channelFrequency.put(new Pair(2417, 2437), 4);
        channelFrequency.put(new Pair(2422, 2442), 5);
        channelFrequency.put(new Pair(2427, 2447), 6);
        channelFrequency.put(new Pair(2432, 2452), 7);
        channelFrequency.put(new Pair(2437, 2457), 8);
        channelFrequency.put(new Pair(2442, 2462), 9);
        channelFrequency.put(new Pair(2447, 2467), 10);
        channelFrequency.put(new Pair(2452, 2472), 11);
        channelFrequency.put(new Pair(2457, 2477), 12);
        channelFrequency.put(new Pair(2462, 2482), 13);
        channelFrequency.put(new Pair(2474, 2494), 14);
        // Adds one placeholder entry with no SSID or level for each of the 14 channels, so each
        // channel has an entry even when no AP uses it. HashMap iteration gives no fixed order.
        for(Pair entry : channelFrequency.keySet()){
            SignalGraphicsView.ApEntry fakeAp = SignalGraphicsView.ApEntry.fromScanResult(null);
            fakeAp.setStartFrequency((Integer) entry.first);
            fakeAp.setEndFrequency((Integer) entry.second);
            fakeAp.setChannel(channelFrequency.get(entry));
            aps.add(fakeAp);
        }

        for(WiFiSignalInfo scanResult : results){
            // Frequencies above 3000 MHz belong to 5 GHz and are skipped here. draw5GGraph uses
            // the same 3000 split the other way.
            if(scanResult.frequency > 3000){
                continue;
            }
            SignalGraphicsView.ApEntry item = SignalGraphicsView.ApEntry.fromScanResult(null);
            item.setSsid(scanResult.SSID);
            item.setLevel(scanResult.level);
            item.setChannel(scanResult.channelInfo.channel);
            item.setStartFrequency(scanResult.channelInfo.getStartFrequency());
            item.setEndFrequency(scanResult.channelInfo.getEndFrequency());
            // The connected network is drawn in yellow. The other entries keep the colour set by
            // fromScanResult.
            if(scanResult.isMine){
                item.setColor(Color.YELLOW);
            }
            aps.add(item);
        }
        binding.includeLockScreen.graphicsView.setWiFiAps(aps);
    }

    private void draw5GGraph(List<WiFiSignalInfo> results){
        List<SignalGraphicsView.ApEntry> aps = new ArrayList<>();
        // Channels are gathered here and sorted below, so the first and last elements are the
        // lowest and highest channels seen.
        List<Integer> channels = new UniqueArrayList<>();

        for(WiFiSignalInfo scanResult : results){
            if(scanResult.frequency < 3000){
                continue;
            }
            SignalGraphicsView.ApEntry item = SignalGraphicsView.ApEntry.fromScanResult(null);
            item.setSsid(scanResult.SSID);
            item.setLevel(scanResult.level);
            item.setChannel(scanResult.channelInfo.channel);
            item.setStartFrequency(scanResult.channelInfo.getStartFrequency());
            item.setEndFrequency(scanResult.channelInfo.getEndFrequency());
            if(scanResult.isMine){
                item.setColor(Color.YELLOW);
            }
            aps.add(item);

            channels.add(scanResult.channelInfo.channel);
        }
        Collections.sort(channels);

        // With 1 to 4 channels, one neighbour is added on each side from the 5 GHz channel list,
        // at level -100 with an empty SSID. For example, if the lowest channel seen is at index 3,
        // the channel at index 2 is added.
        if(channels.size() < 5 && channels.size() > 0){
            try {
                List<Integer> channels5G = ChannelUtils.get5GChannels();
                int startIndex = channels5G.indexOf(channels.get(0));
                int endIndex = channels5G.indexOf(channels.get(channels.size() - 1));
                //find neighbor channel
                if (startIndex > 0) {
                    ChannelInfo front5Channel = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(channels5G.get(startIndex - 1)));
                    SignalGraphicsView.ApEntry cItem = SignalGraphicsView.ApEntry.fromScanResult(null);
                    cItem.setSsid("");
                    cItem.setLevel(-100);
                    cItem.setChannel(channels5G.get(startIndex - 1));
                    cItem.setStartFrequency(front5Channel.getStartFrequency());
                    cItem.setEndFrequency(front5Channel.getEndFrequency());
                    aps.add(cItem);
                }
                // Skips the upper neighbour when the highest channel is last in the list or was
                // not found.
                if (endIndex >= 0 && (endIndex + 1) < channels5G.size()) {
                    ChannelInfo back5Channel = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(channels5G.get(endIndex + 1)));
                    SignalGraphicsView.ApEntry cItem = SignalGraphicsView.ApEntry.fromScanResult(null);
                    cItem.setSsid("");
                    cItem.setLevel(-100);
                    cItem.setChannel(channels5G.get(endIndex + 1));
                    cItem.setStartFrequency(back5Channel.getStartFrequency());
                    cItem.setEndFrequency(back5Channel.getEndFrequency());
                    aps.add(cItem);
                }
            } catch (Exception e){}
        }
        binding.includeLockScreen.graphicsView.setWiFiAps(aps);
    }

    /**
     * Back is consumed, so the page closes only by sliding, by a call, or by a tap.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private final class SlidingFinishListener implements SildingFinishLayout.FinishListener {
        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onSlideBack() {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the battery registration from initClock. The next line removes the call-state
        // listener.
        unregisterReceiver(batteryReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level becomes a whole-number percentage. For example, 150 of a scale of 200
            // gives 75, and the bar width is then set from 75 - 4 = 71 through AppUtils.toPixels.
            int currLevel = intent.getExtras().getInt("level");
            int maxLevel = intent.getExtras().getInt("scale");
            int level = (currLevel * 100) / maxLevel;
            ViewGroup.LayoutParams layoutParams = binding.tvBatteryBg.getLayoutParams();
            layoutParams.width = AppUtils.toPixels(getApplicationContext(),level - 4);
            binding.tvBatteryBg.setLayoutParams(layoutParams);

            binding.tvBatteryText.setText(level + "%");

        }
    }
}
