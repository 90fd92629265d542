/*
 * Exercises the main screen: the connected network's details, the channel chart for each band and
 * its live refresh, and the screens and apps that its buttons, drawer and toolbar open. It also
 * covers the back flow, which moves from a rate dialog to an interstitial. Each test reaches the
 * screen through AppRunner.startMain after seeding WiFi state, installed apps or preferences. It
 * then reads views, drawn chart texts, started intents, toasts, dialogs and the preference count
 * user_times.
 */
package com.pelnolor.analyzer;

import static com.pelnolor.analyzer.AppRunner.drawnTexts;
import static com.pelnolor.analyzer.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnolor.analyzer.activity.ChannelAssessmentActivity;
import com.pelnolor.analyzer.activity.MainActivity;
import com.pelnolor.analyzer.activity.SignalChartActivity;
import com.pelnolor.analyzer.activity.SignalStrengthActivity;
import com.pelnolor.analyzer.view.ChannelStyleView;
import com.zennora.adsdk.network.AdNetwork;
import com.zennora.adsdk.network.InterstitialAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Drops position and colour so membership checks can use plain strings.
     */
    private static List<String> texts(List<AppRunner.Drawn> drawn) {
        List<String> texts = new ArrayList<>();
        for (AppRunner.Drawn d : drawn) {
            texts.add(d.text);
        }
        return texts;
    }

    @Test
    public void connectedShowsTheNetworkAndChartsEachBand() {
        AppRunner.homeNetwork();
        MainActivity main = AppRunner.<MainActivity>startMain().get();
        assertEquals("Home", ((TextView) main.findViewById(R.id.connected_wifi_name)).getText().toString());
        // 2437 MHz is channel 6 in the 2.4 GHz plan (2407 + 5 × 6), shown here with the -45 dBm
        // level from homeNetwork.
        assertEquals("Level: -45 dBm (Channel: 6)", ((TextView) main.findViewById(R.id.table_title_signal_channel)).getText().toString());
        assertEquals("6", ((TextView) main.findViewById(R.id.tv_current_channel)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.main_table_title_no_wifi).getVisibility());

        View chart = main.findViewById(R.id.graphics);
        List<AppRunner.Drawn> drawn = drawnTexts(chart);
        // The 2.4 GHz axis labels every channel from 1 to 14, whether or not a network uses it.
        for (int channel = 1; channel <= 14; channel++) {
            assertTrue("channel " + channel, texts(drawn).contains(String.valueOf(channel)));
        }
        // Office5 sits at 5180 MHz, so it is left off the 2.4 GHz chart.
        assertFalse(texts(drawn).contains("Office5"));
        AppRunner.Drawn home = find(drawn, "Home");
        AppRunner.Drawn cafe = find(drawn, "Cafe");
        // The connected network's name is yellow and a neighbour's is not.
        assertEquals(Color.YELLOW, home.color);
        assertTrue(cafe.color != Color.YELLOW);
        // Channel 6 is centred at 2437 MHz on an axis from 2402 to 2494 MHz; -45 dBm peaks above -60.
        assertTrue(chart.getWidth() > 0);
        // Worked example: on a 920 px chart the name centres at 920 × 35 / 92 = 350 px, allowing 1
        // px either way.
        assertEquals(chart.getWidth() * 35f / 92, home.x, 1);
        // Canvas y grows downwards, so the stronger signal's label has the smaller y.
        assertTrue(home.y < cafe.y);

        ChannelStyleView bandSwitch = main.findViewById(R.id.main_channel_style_view);
        bandSwitch.performClick();
        // After one click isExpanded is true and the chart shows 5 GHz.
        assertTrue(bandSwitch.isExpanded);
        drawn = drawnTexts(chart);
        // 5180 MHz is channel 36 and 5745 MHz is channel 149 (5000 + 5 × channel). 153 is drawn as
        // a label while 40 is not, so the 5 GHz axis shows only some channel numbers.
        assertTrue(texts(drawn).containsAll(Arrays.asList("Office5", "Lab5", "36", "149", "153")));
        assertFalse(texts(drawn).contains("Home"));
        assertFalse(texts(drawn).contains("40"));
        // The band switch logs this event under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("click_main_change_2g_5g"));

        bandSwitch.performClick();
        assertFalse(bandSwitch.isExpanded);
        // The new list replaces the old one entirely, and the scan broadcast makes the chart
        // redraw from it, so Cafe disappears.
        AppRunner.scanResults(new Object[] {"Newcomer", "00:00:00:00:00:09", "[WPA2-PSK-CCMP]", -50, 2462});
        AppRunner.scanned();
        drawn = drawnTexts(chart);
        assertTrue(texts(drawn).contains("Newcomer"));
        assertFalse(texts(drawn).contains("Cafe"));

        // With a connection, tapping the chart opens the signal chart screen.
        chart.performClick();
        assertEquals(SignalChartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notConnectedShowsTheNoWifiTitleAndIgnoresChartTaps() {
        MainActivity main = AppRunner.<MainActivity>startMain().get();
        assertTrue(main.findViewById(R.id.main_table_title_no_wifi).isShown());
        assertFalse(main.findViewById(R.id.main_table_title_has_wifi).isShown());
        // This is the same tap as in the connected test, but with no WiFi connection it must start
        // nothing.
        main.findViewById(R.id.graphics).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guidesAndButtonsOpenTheirScreens() {
        MainActivity main = AppRunner.<MainActivity>startMain().get();
        // The two arrays are parallel: the view at index i must open screens[i], so each guide
        // shares its target with the matching go button.
        int[] views = {R.id.signal_strength_guide, R.id.go_to_signal_strength, R.id.channel_assessment_guide, R.id.go_to_channel_assessment};
        Class<?>[] screens = {SignalStrengthActivity.class, SignalStrengthActivity.class, ChannelAssessmentActivity.class, ChannelAssessmentActivity.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerTilesAndToolbarOpenAppsStorePagesOrToast() {
        // Installs com.router.manager with a launcher entry, so the spy entry and the detector
        // tile can open it.
        AppRunner.install("com.router.manager");
        MainActivity main = AppRunner.<MainActivity>startMain().get();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = main.findViewById(R.id.main_navigationview);

        // Installed: the app itself opens.
        navigation.getMenu().performIdentifierAction(R.id.menu_spy, 0);
        assertEquals("com.router.manager", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        main.findViewById(R.id.lv_wifi_detector).performClick();
        assertEquals("com.router.manager", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // Neither the app nor the store: the not-found toast.
        main.findViewById(R.id.lv_signal_meter).performClick();
        // No store is installed yet in this test, so order matters: moving installStore above this
        // check would turn the toast into a store intent.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());

        // Not installed, store present: its store page.
        AppRunner.installStore();
        main.findViewById(R.id.lv_speed_test).performClick();
        // With the app not installed but a store present, the tile and the drawer entry both open
        // the same store page.
        assertEquals("market://details?id=com.speedtest.internetspeedmeter", shadowOf(main).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.menu_speedtest, 0);
        assertEquals("market://details?id=com.speedtest.internetspeedmeter", shadowOf(main).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals("market://details?id=com.pelnolor.analyzer", shadowOf(main).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps a text intent whose text ends with the app's own store id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelnolor.analyzer"));
        String events = ShadowLog.getLogsForTag("MobclickAgent").toString();
        // Each drawer entry tapped above logs its event.
        assertTrue(events.contains("click_sliding_spy") && events.contains("click_sliding_network_speed") && events.contains("click_sliding_rate_us"));

        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_wifi_list, 0);
        // The wifi list action opens the system WiFi settings; the no-ad action opens the pro
        // app's store page.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        toolbar.getMenu().performIdentifierAction(R.id.menu_no_ad, 0);
        assertEquals("market://details?id=com.pelnolor.networkanalyzer.pro", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOffersTheRateDialogAsItsCountSaysThenTheInterstitial() {
        AppRunner.installStore();
        // "No" counts up and leaves, twice; from then on back shows the loaded interstitial.
        for (int times = 0; times < 2; times++) {
            MainActivity main = AppRunner.<MainActivity>startMain().get();
            main.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(main.isFinishing());
            dialog.findViewById(R.id.tv_no).performClick();
            // The count is 1 after the first run and 2 after the second.
            assertEquals(times + 1, prefs().getInt("user_times", 0));
            assertTrue(main.isFinishing());
            assertFalse(dialog.isShowing());
        }
        ActivityController<MainActivity> main = AppRunner.startMain();
        Dialog before = ShadowDialog.getLatestDialog();
        main.get().onBackPressed();
        // The latest dialog is still the one from the loop, so this back opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(main.get().isFinishing());
        ActivityController<Activity> ad = AppRunner.openNext();
        assertEquals(InterstitialAdActivity.class, ad.get().getClass());
        ad.get().onBackPressed();
        // Back from the interstitial finishes the main screen behind it.
        assertTrue(main.get().isFinishing());

        // "Sure" stores 100 and opens the store page; without the store it toasts.
        prefs().edit().putInt("user_times", 1).commit();
        MainActivity rated = AppRunner.<MainActivity>startMain().get();
        rated.onBackPressed();
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        assertEquals(rated.getString(R.string.ok_sure), sure.getText().toString());
        sure.performClick();
        assertEquals(100, prefs().getInt("user_times", 0));
        assertEquals("market://details?id=com.pelnolor.analyzer", shadowOf(rated).getNextStartedActivity().getDataString());
        // Sure leaves the main screen open, unlike No.
        assertFalse(rated.isFinishing());
    }

    @Test
    public void sureWithoutTheStoreToasts() {
        // A fresh test has no store installed, so the Sure path falls to the toast.
        MainActivity main = AppRunner.<MainActivity>startMain().get();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(100, prefs().getInt("user_times", 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutAnAdLeavesAtOnce() {
        AdNetwork.setFill(false);
        // This class has no @After that resets fill, so the finally restores it even when an
        // assertion fails.
        try {
            // With the stored count at 103 and no ad, back finishes at once and starts no
            // interstitial.
            prefs().edit().putInt("user_times", 103).commit();
            ActivityController<MainActivity> main = AppRunner.startMain();
            main.get().onBackPressed();
            assertTrue(main.get().isFinishing());
            assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        } finally {
            AdNetwork.setFill(true);
        }
    }

    private static SharedPreferences prefs() {
        // This is the same preferences file name that LockScreenAndSettingsTest seeds before
        // launch.
        return AppRunner.app().getSharedPreferences("analyzer", Context.MODE_PRIVATE);
    }
}
