/*
 * Checks the Wi-Fi core without any screen: frequency-to-channel conversion with each channel's 20
 * MHz span, the two band channel lists, how SignalScanner turns raw scan results into
 * WiFiSignalInfo entries, the 0 to 10 star score per channel, the dBm-to-percent conversion, and
 * how scan listeners are added and removed. Scans and the connection are set up through AppRunner
 * before the scanner singleton is read.
 */
package com.pelnolor.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.ChannelUtils;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;
import com.pelnolor.analyzer.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiCoreTest {

    /**
     * The span runs 10 MHz either side of the centre frequency, for example 2412 gives 2402 to
     * 2422.
     */
    private static void assertChannel(int frequency, int channel, ChannelInfo.Ranges range, int start, int end) {
        ChannelInfo info = ChannelUtils.getChannelInfo(frequency);
        assertEquals(channel, info.channel);
        assertEquals(range, info.range);
        assertEquals(start, info.getStartFrequency());
        assertEquals(end, info.getEndFrequency());
    }

    @Test
    public void channelAndFrequencyRules() {
        assertChannel(2412, 1, ChannelInfo.Ranges.Channel_2G, 2402, 2422);
        assertChannel(2472, 13, ChannelInfo.Ranges.Channel_2G, 2462, 2482);
        // Channel 14 lies 12 MHz above channel 13 rather than 5, yet its span is still the centre
        // plus or minus 10.
        assertChannel(2484, 14, ChannelInfo.Ranges.Channel_2G, 2474, 2494);
        assertChannel(5180, 36, ChannelInfo.Ranges.Channel_5G, 5170, 5190);
        assertChannel(5825, 165, ChannelInfo.Ranges.Channel_5G, 5815, 5835);
        // Frequencies outside both bands give channel 0, no band and a zero span.
        assertChannel(0, 0, null, 0, 0);
        assertChannel(3000, 0, null, 0, 0);
        assertEquals(2437, ChannelUtils.channelToFrequency(6));
        assertEquals(2484, ChannelUtils.channelToFrequency(14));
        assertEquals(5745, ChannelUtils.channelToFrequency(149));

        List<Integer> twoG = ChannelUtils.get2GChannels();
        assertEquals(14, twoG.size());
        assertEquals(1, (int) twoG.get(0));
        assertEquals(14, (int) twoG.get(13));
        List<Integer> fiveG = ChannelUtils.get5GChannels();
        assertEquals("[36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 144, 149, 153, 157, 161, 165]",
                fiveG.toString());
    }

    @Test
    public void scanResultsAndTheStarRule() {
        AppRunner.connect("Home", "00:00:00:00:00:01", 2412, -40);
        // Home's SSID is given in quotes, and the result must come back without them and marked as
        // the connected network.
        AppRunner.scanResults(new Object[] {"\"Home\"", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412},
                new Object[] {"Strong", "00:00:00:00:00:02", "[WPA-PSK-TKIP]", -50, 2437},
                new Object[] {"Medium", "00:00:00:00:00:03", "[WEP]", -70, 2442},
                new Object[] {"Weak", "00:00:00:00:00:04", "[ESS]", -71, 2442},
                new Object[] {"Loud", "00:00:00:00:00:05", "[ESS]", -30, 2447},
                new Object[] {"Loud2", "00:00:00:00:00:06", "[ESS]", -30, 2452});
        SignalScanner scanner = SignalScanner.getInstance(AppRunner.app());
        List<WiFiSignalInfo> results = scanner.getScanResults();
        assertEquals("Home", results.get(0).SSID);
        assertTrue(results.get(0).isMine);
        // Capability strings map to short names: [WPA2-PSK-CCMP] to WPA2, [WPA-PSK-TKIP] to WPA,
        // [WEP] to WEP, and [ESS] alone to Open.
        assertEquals("WPA2 WPA WEP Open", results.get(0).security + " " + results.get(1).security + " " + results.get(2).security + " " + results.get(3).security);
        assertEquals(6, results.get(1).channelInfo.channel);

        // The connected network takes nothing off: channel 1 overlaps no other span.
        assertEquals(10, scanner.getChannelStars(1));
        // Channel 3 (2412-2432): Strong (-50 dBm) takes 4; Medium only touches it.
        assertEquals(6, scanner.getChannelStars(3));
        // Channel 4 (2417-2437): Strong 4, Medium (-70 dBm) 2, Weak (-71 dBm) 1; Loud only touches it.
        assertEquals(3, scanner.getChannelStars(4));
        // Channel 9 (2442-2462): all five others overlap; never below 0.
        assertEquals(0, scanner.getChannelStars(9));
        // The 5 GHz channel 36 has no scanned neighbours, so it keeps all ten stars.
        assertEquals(10, scanner.getChannelStars(36));

        assertEquals(0, NetworkUtils.getSignalPercent(-100));
        assertEquals(0, NetworkUtils.getSignalPercent(-110));
        // Between -100 and -50 dBm the percent rises by 2 per dBm: -75 gives 2 × 25 = 50; below
        // -100 it stays 0 and above -50 it stays 100.
        assertEquals(50, NetworkUtils.getSignalPercent(-75));
        assertEquals(100, NetworkUtils.getSignalPercent(-50));
        assertEquals(100, NetworkUtils.getSignalPercent(-20));
    }

    @Test
    public void listenersHearScansUntilTheyStop() {
        AppRunner.connect("Home", "00:00:00:00:00:01", 2412, -40);
        SignalScanner scanner = SignalScanner.getInstance(AppRunner.app());
        final List<String> heard = new ArrayList<>();
        SignalScanner.ScanListener below = (results, connected) -> heard.add("below " + connected);
        SignalScanner.ScanListener above = (results, connected) -> heard.add("above");
        scanner.addScanListener(below);
        // Adding the first listener is what registers the scan-results receiver.
        assertTrue(shadowOf(AppRunner.app()).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
        scanner.addScanListener(above);
        AppRunner.scanned();
        // Listeners hear each scan in the order they were added; connected is true because of the
        // connect call above.
        assertEquals("[below true, above]", heard.toString());

        // The screen below stops while the one above still shows: scans go on, to the one above alone.
        scanner.stopScanning(below);
        AppRunner.scanned();
        assertEquals("[below true, above, above]", heard.toString());

        scanner.stopScanning(above);
        AppRunner.scanned();
        assertEquals(3, heard.size());
        // Removing the last listener unregisters the receiver, and further scans reach no one.
        assertFalse(shadowOf(AppRunner.app()).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
        // Stopping a listener that is already gone must not throw.
        scanner.stopScanning(above);

        // A listener added after all were removed registers the receiver again and hears the next
        // scan.
        scanner.addScanListener((results, connected) -> heard.add("again"));
        AppRunner.scanned();
        assertEquals("again", heard.get(3));
    }
}
