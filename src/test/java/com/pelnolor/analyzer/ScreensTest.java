/*
 * Drives the app's screens under Robolectric the way a user would: start the main screen, tap
 * through to the chart, channel assessment or signal-strength screen, and check the text, stars
 * and drawn labels each shows for the networks AppRunner sets up. Delivering a new scan must
 * redraw the open screen, and leaving screens must drop the scan receiver. The openOver and back
 * helpers replay the lifecycle calls in Android's order when moving from the main screen to
 * another and back. The text and stars helpers read values straight off the views.
 */
package com.pelnolor.analyzer;

import static com.pelnolor.analyzer.AppRunner.drawnTexts;
import static com.pelnolor.analyzer.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelnolor.analyzer.activity.ChannelAssessmentActivity;
import com.pelnolor.analyzer.activity.MainActivity;
import com.pelnolor.analyzer.activity.SignalChartActivity;
import com.pelnolor.analyzer.activity.SignalStrengthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Opens the screen that a tap on the main screen's view leads to, as a user goes there. */
    private static <T extends Activity> ActivityController<T> openOver(ActivityController<MainActivity> main, int viewId) {
        // The click only asks for the next screen, so the main screen is paused before that screen
        // is brought up and stopped after it. In Android the caller's onStop comes once the new
        // screen shows.
        main.get().findViewById(viewId).performClick();
        main.pause();
        ActivityController<T> screen = AppRunner.openNext();
        main.stop();
        return screen;
    }

    /** The same, from a newly started main screen. */
    private static <T extends Activity> T openFromMain(int viewId) {
        // The explicit type witness is needed because the chained get() gives openOver no target
        // type to infer T from; without it T would become Activity and callers could not assign
        // the result to a concrete screen class.
        return ScreensTest.<T>openOver(AppRunner.startMain(), viewId).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stars a rating view shows. */
    private static float stars(View rating) {
        // A rating view is a ViewGroup whose first child is the RatingBar; any other layout fails
        // here with a ClassCastException.
        return ((RatingBar) ((ViewGroup) rating).getChildAt(0)).getRating();
    }

    @Test
    public void chartScreenDrawsTheChosenBandAndRedrawsOnScans() {
        AppRunner.homeNetwork();
        SignalChartActivity chart = openFromMain(R.id.graphics);
        View graphics = chart.findViewById(R.id.graphics);
        // The chart opens on 2.4 GHz, so Cafe is drawn and the 5 GHz Office5 is not; the band
        // switch below flips both.
        assertNotNull(find(drawnTexts(graphics), "Cafe"));
        assertNull(find(drawnTexts(graphics), "Office5"));
        chart.findViewById(R.id.main_channel_style_view).performClick();
        assertNotNull(find(drawnTexts(graphics), "Office5"));
        assertNull(find(drawnTexts(graphics), "Cafe"));

        // The new scan holds only Late5 at 5500 MHz, so the redraw must replace the earlier 5 GHz
        // networks rather than add to them.
        AppRunner.scanResults(new Object[] {"Late5", "00:00:00:00:00:08", "[WPA2-PSK-CCMP]", -65, 5500});
        AppRunner.scanned();
        assertNotNull(find(drawnTexts(graphics), "Late5"));
        assertNull(find(drawnTexts(graphics), "Office5"));
        assertEquals(chart.getString(R.string.app_name), ((Toolbar) chart.findViewById(R.id.toolbar)).getTitle());

        // The toolbar's home item must close the chart.
        shadowOf(chart).clickMenuItem(android.R.id.home);
        assertTrue(chart.isFinishing());
    }

    @Test
    public void assessmentRatesEveryChannelAndRecommendsTheFreeOnesOfTheCurrentBand() {
        AppRunner.homeNetwork();
        ChannelAssessmentActivity assessment = openFromMain(R.id.go_to_channel_assessment);
        // The connected network is shown as its SSID followed by "(WIFI)".
        assertEquals("Home(WIFI)", text(assessment, R.id.activity_assessment_connected));
        assertEquals("6", text(assessment, R.id.activity_assessment_current_channel));
        // Channel 6 is overlapped by neither Cafe nor Shop, so it gets the full five stars.
        assertEquals(5f, stars(assessment.findViewById(R.id.activity_assessment_connected_rate)), 0);
        // Cafe (-60 dBm) overlaps channels 1 to 4, Shop (-80 dBm) 8 to 13; the connected Home does not count.
        assertEquals("5,6,7,14", text(assessment, R.id.activity_assessment_recommend_channel));

        RecyclerView list = assessment.findViewById(R.id.activity_assessment_list);
        // One row per 2.4 GHz channel, fourteen in all; the 5 GHz list below has the twenty-five
        // channels that WifiCoreTest lists.
        assertEquals(14, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("1", text(first, R.id.assessment_list_item_channel));
        // Cafe overlaps channel 1, so the first row loses a star.
        assertEquals(4f, stars(first.findViewById(R.id.assessment_list_item_assess_stars)), 0);
        assessment.findViewById(R.id.activity_assessment_5g).performClick();
        assertEquals(25, list.getAdapter().getItemCount());
        assessment.findViewById(R.id.activity_assessment_2g).performClick();
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void assessmentOpensOnFiveGigahertzWhenConnectedThere() {
        AppRunner.homeNetwork();
        // Connecting on 5180 MHz (channel 36) makes the screen open on the 5 GHz list without any
        // band tap.
        AppRunner.connect("Office5", "00:00:00:00:00:04", 5180, -55);
        ChannelAssessmentActivity assessment = openFromMain(R.id.channel_assessment_guide);
        assertEquals(25, ((RecyclerView) assessment.findViewById(R.id.activity_assessment_list)).getAdapter().getItemCount());
        // Lab5 takes a star off 149; at most eleven channels are recommended.
        assertEquals("36,40,44,48,52,56,60,64,100,104,108", text(assessment, R.id.activity_assessment_recommend_channel));
    }

    @Test
    public void signalStrengthShowsTheConnectionAndARowPerAccessPointRebuiltOnScans() {
        AppRunner.homeNetwork();
        SignalStrengthActivity strength = openFromMain(R.id.go_to_signal_strength);
        assertEquals("Home", text(strength, R.id.activity_signal_intensity_connected_ssid));
        assertEquals("192.168.1.23", text(strength, R.id.activity_signal_intensity_ip));
        // The channel is shown with its centre frequency in brackets.
        assertEquals("6(2437 MHz)", text(strength, R.id.activity_signal_intensity_channel));
        assertEquals("72Mbps", text(strength, R.id.activity_signal_intensity_speed));
        assertEquals("2.4GHz : 3", text(strength, R.id.activity_signal_intensity_title_2g));
        assertEquals("5GHz : 2", text(strength, R.id.activity_signal_intensity_title_5g));
        RecyclerView list = strength.findViewById(R.id.activity_signal_intensity_list);
        // Five rows, the three 2.4 GHz and two 5 GHz networks counted in the titles above.
        assertEquals(5, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The connected network comes first, its SSID followed by its BSSID in square brackets.
        assertEquals("Home[00:00:00:00:00:01]", text(row, R.id.activity_signal_intensity_list_item_ssid));
        assertEquals("Channel: 6(2437)", text(row, R.id.activity_signal_intensity_list_item_channel));
        assertEquals("Security: WPA2", text(row, R.id.activity_signal_intensity_list_item_cap));
        assertEquals("-45dBm", text(row, R.id.activity_signal_intensity_list_item_signal));

        // The scan holds only Home, so the list and the 2.4 GHz count must both fall to one.
        AppRunner.scanResults(new Object[] {"Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -47, 2437});
        AppRunner.scanned();
        list = strength.findViewById(R.id.activity_signal_intensity_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2.4GHz : 1", text(strength, R.id.activity_signal_intensity_title_2g));

        Toolbar toolbar = strength.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_wifi_list, 0);
        // The Wi-Fi list item must open the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(strength).getNextStartedActivity().getAction());
        // The store is set up before the no-ad item is tapped, which is expected to open the
        // market page of the pro package.
        AppRunner.installStore();
        toolbar.getMenu().performIdentifierAction(R.id.menu_no_ad, 0);
        assertEquals("market://details?id=com.pelnolor.networkanalyzer.pro", shadowOf(strength).getNextStartedActivity().getDataString());
    }

    /** Goes back from the screen to the main screen, in the order Android runs it. */
    private static void back(ActivityController<MainActivity> main, ActivityController<?> screen) {
        // Going back, the screen pauses first, the main screen restarts and resumes, and only then
        // is the screen stopped and destroyed, as Android does it.
        screen.pause();
        main.restart().resume();
        screen.stop().destroy();
    }

    @Test
    public void closedScreensStopHearingScans() {
        AppRunner.homeNetwork();
        ActivityController<MainActivity> main = AppRunner.startMain();
        ActivityController<SignalChartActivity> chart = openOver(main, R.id.graphics);
        back(main, chart);
        AppRunner.scanResults(new Object[] {"Late", "00:00:00:00:00:08", "[ESS]", -65, 2412});
        AppRunner.scanned();
        // The chart was closed before the scan, so its graphics must not pick up the new network.
        assertNull(find(drawnTexts(chart.get().findViewById(R.id.graphics)), "Late"));

        back(main, openOver(main, R.id.go_to_signal_strength));
        // Once every screen, the main one included, has stopped, no receiver for scan results may
        // remain registered.
        main.pause().stop();
        assertFalse(shadowOf(AppRunner.app()).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
    }

    @Test
    public void screensOpenWithoutAConnection() {
        // No homeNetwork call here, so there is no connection: the channel reads 0 and the SSID a
        // dash.
        ChannelAssessmentActivity assessment = openFromMain(R.id.go_to_channel_assessment);
        assertEquals("0", text(assessment, R.id.activity_assessment_current_channel));
        SignalStrengthActivity strength = openFromMain(R.id.go_to_signal_strength);
        assertEquals("-", text(strength, R.id.activity_signal_intensity_connected_ssid));
        assertEquals("WiFi 0 （ 0 )", text(strength, R.id.activity_signal_intensity_title_ssid_count));
    }
}
