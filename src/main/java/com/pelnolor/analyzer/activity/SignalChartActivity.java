/*
 * Draws a chart of nearby Wi-Fi access points by frequency, for either the 2.4 GHz or the 5 GHz
 * band. Scan results come from the shared SignalScanner. onCreate draws the 2.4 GHz chart from the
 * results the scanner already holds, a listener added in onStart redraws on each new scan, and a
 * tap on the band view switches band and redraws at once. mIs24GSignal is the one flag the
 * listener reads to choose the band, so the tap handler updates it together with
 * channelStyleView.isExpanded. Both draw methods turn results into ApEntry items and hand the
 * whole list to SignalGraphicsView in one call.
 */
package com.pelnolor.analyzer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseBackActivity;
import com.pelnolor.analyzer.ads.EventLogger;
import com.pelnolor.analyzer.ads.Events;
import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.ChannelUtils;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;
import com.pelnolor.analyzer.utils.Pair;
import com.pelnolor.analyzer.utils.UniqueArrayList;
import com.pelnolor.analyzer.view.ChannelStyleView;
import com.pelnolor.analyzer.view.SignalGraphicsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalChartActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Picks which band the scan listener redraws. onClick keeps it in step with
     * channelStyleView.isExpanded.
     */
    private boolean mIs24GSignal = true;
    private ChannelStyleView channelStyleView;
    private SignalScanner scanner;
    private SignalScanner.ScanListener scanListener;
    private SignalGraphicsView mTable;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wifi_signal;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        channelStyleView.setOnClickListener(this);
        initScanner();
    }

    private void initViews() {
        channelStyleView = findViewById(R.id.main_channel_style_view);
        mTable = findViewById(R.id.graphics);
        TextView textView = findViewById(R.id.tv_table_y);
        // Rotating the y-axis label by -90 degrees about a pivot at its left edge, 40 px down,
        // turns it to read upward along the side of the chart.
        textView.setPivotX(0);
        textView.setPivotY(40);
        textView.setRotation(-90);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_channel_style_view:
                EventLogger.getInstance().log(Events.clickMainChange2G5G);
                // isExpanded means 5 GHz is showing. A tap switches band and redraws from the
                // last scan results without waiting for a new scan.
                if (channelStyleView.isExpanded) {
                    channelStyleView.isExpanded = false;
                    mIs24GSignal = true;
                    channelStyleView.collapse();
                    draw24GhzChart(scanner.getScanResults());
                } else {
                    channelStyleView.expand();
                    channelStyleView.isExpanded = true;
                    mIs24GSignal = false;
                    draw5GhzChart(scanner.getScanResults());
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener is added on every start and removed on stop, and each scan redraws the
        // band picked now.
        scanListener = new SignalScanner.ScanListener() {
            @Override
            public void onScanResult(final List<WiFiSignalInfo> results, boolean success) {
                if (mIs24GSignal) {
                    draw24GhzChart(results);
                } else {
                    draw5GhzChart(results);
                }
            }
        };
        scanner.addScanListener(scanListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Errors from stopScanning are ignored so onStop always finishes.
        try {
            scanner.stopScanning(scanListener);
        } catch (Exception e) {
        }
    }

    private void initScanner() {
        // The chart is drawn once from whatever results the scanner already holds, before any
        // listener exists, so the page shows data before the first new scan arrives.
        scanner = SignalScanner.getInstance(this);
        List<WiFiSignalInfo> results = scanner.getScanResults();
        draw24GhzChart(results);
    }

    private void draw24GhzChart(List<WiFiSignalInfo> results) {
        List<SignalGraphicsView.ApEntry> wifis = new ArrayList<>();

        // 2.4GHz 信道 1-14 的频率范围
        Map<Pair, Integer> maps = new HashMap<>();
        // Each key is a channel's 20 MHz span and its value is the channel number. Channels 1 to
        // 13 step by 5 MHz, so channel 6 spans 2427 to 2447 with its centre at 2437, while channel
        // 14 starts 12 MHz after channel 13.
        maps.put(new Pair<>(2402, 2422), 1);
        maps.put(new Pair<>(2407, 2427), 2);
        maps.put(new Pair<>(2412, 2432), 3);
        maps.put(new Pair<>(2417, 2437), 4);
        maps.put(new Pair<>(2422, 2442), 5);
        maps.put(new Pair<>(2427, 2447), 6);
        maps.put(new Pair<>(2432, 2452), 7);
        maps.put(new Pair<>(2437, 2457), 8);
        maps.put(new Pair<>(2442, 2462), 9);
        maps.put(new Pair<>(2447, 2467), 10);
        maps.put(new Pair<>(2452, 2472), 11);
        maps.put(new Pair<>(2457, 2477), 12);
        maps.put(new Pair<>(2462, 2482), 13);
        maps.put(new Pair<>(2474, 2494), 14);
        // One blank entry per channel, with a span and channel number but no SSID or level, gives
        // the chart a slot for each of channels 1 to 14 even when none of them is seen. HashMap
        // iteration leaves the order of these entries unspecified.
        for (Pair p : maps.keySet()) {
            SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
            entry.setStartFrequency((int) p.first);
            entry.setEndFrequency((int) p.second);
            entry.setChannel(maps.get(p));
            wifis.add(entry);
        }

        for (WiFiSignalInfo result : results) {
            // Results at or below 3000 MHz count as 2.4 GHz, and draw5GhzChart takes 3000 and
            // above, so a result at exactly 3000 passes both checks.
            if (result.frequency <= 3000) {
                SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
                entry.setSsid(result.SSID);
                entry.setLevel(result.level);
                entry.setChannel(result.channelInfo.channel);
                entry.setStartFrequency(result.channelInfo.getStartFrequency());
                entry.setEndFrequency(result.channelInfo.getEndFrequency());
                // The network flagged isMine is drawn yellow, and the others keep the entry's
                // default colour.
                if (result.isMine) {
                    entry.setColor(Color.YELLOW);
                }
                wifis.add(entry);
            }
        }

        mTable.setWiFiAps(wifis);
    }

    private void draw5GhzChart(List<WiFiSignalInfo> results) {
        List<SignalGraphicsView.ApEntry> wifis = new ArrayList<>();
        // Collects the channel of each 5 GHz result. It is sorted below so its first and last
        // items are the lowest and highest channels seen.
        UniqueArrayList<Integer> list = new UniqueArrayList<>();
        for (WiFiSignalInfo result : results) {
            if (result.frequency >= 3000) {
                SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
                entry.setSsid(result.SSID);
                entry.setLevel(result.level);
                entry.setChannel(result.channelInfo.channel);
                entry.setStartFrequency(result.channelInfo.getStartFrequency());
                entry.setEndFrequency(result.channelInfo.getEndFrequency());
                if (result.isMine) {
                    entry.setColor(Color.YELLOW);
                }
                wifis.add(entry);
                list.add(result.channelInfo.channel);
            }
        }
        Collections.sort(list);
        // 信道少于 5 个时，在两侧补充相邻的空信道
        if (list.size() < 5 && list.size() > 0) {
            // Padding works on positions in ChannelUtils.get5GChannels. If the seen channels sit
            // at indices 3 and 5 of that list, empty entries are added for indices 2 and 6. A
            // lowest channel at index 0, or one not in the list (index -1), gets no lower
            // neighbour. Any exception here drops only the padding, and the scanned entries are
            // still drawn.
            try {
                List<Integer> fiveGHZChannels = ChannelUtils.get5GChannels();
                int startIndex = fiveGHZChannels.indexOf(list.get(0));
                int endIndex = fiveGHZChannels.indexOf(list.get(list.size() - 1));

                if (startIndex > 0) {
                    SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
                    entry.setSsid("");
                    // Padding entries carry an empty SSID and a level of -100 dBm. Only their
                    // channel span is taken from a real channel.
                    entry.setLevel(-100);
                    entry.setChannel(fiveGHZChannels.get(startIndex - 1));
                    // The neighbour's span comes from converting its channel number to a frequency
                    // and looking up the ChannelInfo for that frequency.
                    ChannelInfo channelInfo = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(fiveGHZChannels.get(startIndex - 1)));
                    entry.setStartFrequency(channelInfo.getStartFrequency());
                    entry.setEndFrequency(channelInfo.getEndFrequency());
                    wifis.add(entry);
                }

                // A higher neighbour is added only if the highest seen channel is in the list and
                // one exists past it.
                if (endIndex >= 0 && endIndex + 1 < fiveGHZChannels.size()) {
                    SignalGraphicsView.ApEntry entry = SignalGraphicsView.ApEntry.fromScanResult(null);
                    entry.setSsid("");
                    entry.setLevel(-100);
                    entry.setChannel(fiveGHZChannels.get(endIndex + 1));
                    ChannelInfo channelInfo = ChannelUtils.getChannelInfo(ChannelUtils.channelToFrequency(fiveGHZChannels.get(endIndex + 1)));
                    entry.setStartFrequency(channelInfo.getStartFrequency());
                    entry.setEndFrequency(channelInfo.getEndFrequency());
                    wifis.add(entry);
                }
            } catch (Exception e) {
            }
        }
        mTable.setWiFiAps(wifis);
    }
}
