/*
 * Checks the splash and the ad page: whether an ad shows, how the skip countdown runs and which
 * screen follows. Tests switch the ad network's fill off with AdNetwork.setFill and rely on
 * fillAgain to turn it back on. runCountdown polls a page in real time and records what its skip
 * view showed.
 */
package com.pelnolor.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnolor.analyzer.activity.MainActivity;
import com.pelnolor.analyzer.activity.ShowAdActivity;
import com.zennora.adsdk.network.AdNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndAdsTest {

    /**
     * Fill is static across tests, so without this reset a no-fill test would leave the later
     * tests without ads.
     */
    @After
    public void fillAgain() {
        AdNetwork.setFill(true);
    }

    /** Runs the page until it opens another or finishes, collecting what its skip text shows. */
    private static long runCountdown(final Activity page, final List<String> shown) {
        final TextView skip = page.findViewById(R.id.tv_skip);
        return AppRunner.waitUntil(() -> {
            // Polled every 50 ms, the same text repeats, so only its first appearance is kept and
            // the list reads as the countdown's sequence.
            if (skip.isShown() && !shown.contains(skip.getText().toString())) {
                shown.add(skip.getText().toString());
            }
            // Polling stops as soon as the page finishes, or after 10 s; the returned time is how
            // long the countdown took.
            return page.isFinishing();
        }, 10000);
    }

    @Test
    public void aLoadedAdRestartsTheSplashCountdownAtThree() {
        AppRunner.startMain();
        long start = System.currentTimeMillis();
        Activity splash = AppRunner.launch().get();
        FrameLayout container = splash.findViewById(R.id.lv_container);
        assertEquals("Ad · splash_page", ((TextView) container.getChildAt(0)).getText().toString());
        List<String> shown = new ArrayList<>();
        runCountdown(splash, shown);
        assertTrue(System.currentTimeMillis() - start >= 4500);
        assertEquals(Arrays.asList("Skip 3", "Skip 2", "Skip 1"), shown);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMainScreenAfterThreeSeconds() {
        AdNetwork.setFill(false);
        long start = System.currentTimeMillis();
        Activity splash = AppRunner.launch().get();
        List<String> shown = new ArrayList<>();
        runCountdown(splash, shown);
        assertTrue(System.currentTimeMillis() - start >= 2900);
        // With no fill the skip view is never seen, so nothing is collected.
        assertEquals(0, shown.size());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningAfterTwelveSecondsShowsTheAdPageWhichClosesItself() {
        ActivityController<MainActivity> main = AppRunner.startMain();
        main.pause().stop();
        main.restart().resume();
        assertNull("a quick return shows nothing", shadowOf(AppRunner.app()).getNextStartedActivity());

        main.pause().stop();
        // Real time is needed because waitFor sleeps before idling the main looper; 12.5 s clears
        // the twelve-second gap the test name refers to.
        AppRunner.waitFor(12500);
        main.restart().resume();
        Intent adPage = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ShowAdActivity.class.getName(), adPage.getComponent().getClassName());

        ShowAdActivity ad = AppRunner.<ShowAdActivity>open(adPage).get();
        assertEquals("Ad · show_ad_page", ((TextView) ((FrameLayout) ad.findViewById(R.id.lv_container)).getChildAt(0)).getText().toString());
        List<String> shown = new ArrayList<>();
        assertTrue(runCountdown(ad, shown) >= 3500);
        assertEquals(Arrays.asList("Skip 3", "Skip 2", "Skip 1"), shown);
        // After the countdown the page finishes by itself and starts no other screen.
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());

        // A fresh page from the same intent, so skipping is tested before its countdown ends.
        ShowAdActivity skipped = AppRunner.<ShowAdActivity>open(adPage).get();
        skipped.findViewById(R.id.tv_skip).performClick();
        assertTrue(skipped.isFinishing());
    }
}
