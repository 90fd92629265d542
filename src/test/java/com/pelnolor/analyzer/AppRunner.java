package com.pelnolor.analyzer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android does: the launcher's activity from the manifest, then each screen
 * that the one shown starts.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the launcher resolves from the manifest. */
    public static ActivityController<Activity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", launch);
        return open(launch);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, opened; fails when none was started. */
    public static <T extends Activity> ActivityController<T> openNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return open(next);
    }

    /** Lets real time pass for the app's timers, then runs what they posted. */
    public static void waitFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits in real time until the condition holds or the time runs out; returns the time waited. */
    public static long waitUntil(BooleanSupplier condition, long maxMillis) {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() - start < maxMillis) {
            waitFor(50);
        }
        return System.currentTimeMillis() - start;
    }

    /** From the launcher to the main screen, through the splash's skip once it shows (with no ad, its countdown). */
    public static <T extends Activity> ActivityController<T> startMain() {
        final ActivityController<Activity> splash = launch();
        final View skip = splash.get().findViewById(R.id.tv_skip);
        waitUntil(() -> skip.isShown() || splash.get().isFinishing(), 4000);
        if (skip.isShown()) {
            skip.performClick();
        }
        assertTrue("the splash did not go on", splash.get().isFinishing());
        splash.pause().stop().destroy();
        return openNext();
    }

    /** Connects the WiFi to the access point. */
    public static void connect(String ssid, String bssid, int frequency, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID("\"" + ssid + "\"");
        shadow.setBSSID(bssid);
        shadow.setFrequency(frequency);
        shadow.setRssi(rssi);
        shadow.setNetworkId(1);
        shadow.setLinkSpeed(72);
        try {
            shadow.setInetAddress(InetAddress.getByName("192.168.1.23"));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi()).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Sets the scan results; each is {ssid, bssid, capabilities, level, frequency}. */
    public static void scanResults(Object[]... results) {
        List<ScanResult> list = new ArrayList<>();
        for (Object[] r : results) {
            list.add(ShadowScanResult.newInstance((String) r[0], (String) r[1], (String) r[2], (Integer) r[3], (Integer) r[4]));
        }
        shadowOf(wifi()).setScanResults(list);
    }

    /** Connected to "Home" on channel 6 (2437 MHz) at -45 dBm, with four more results on both bands. */
    public static void homeNetwork() {
        connect("Home", "00:00:00:00:00:01", 2437, -45);
        scanResults(new Object[] {"Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -45, 2437},
                new Object[] {"Cafe", "00:00:00:00:00:02", "[WPA-PSK-TKIP]", -60, 2412},
                new Object[] {"Shop", "00:00:00:00:00:03", "[ESS]", -80, 2462},
                new Object[] {"Office5", "00:00:00:00:00:04", "[WPA2-PSK-CCMP]", -55, 5180},
                new Object[] {"Lab5", "00:00:00:00:00:05", "[WEP]", -75, 5745});
    }

    /** Announces new scan results, as the WiFi radio does. */
    public static void scanned() {
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /** The texts a person sees on the activity, in order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Installs an app with a launcher activity. */
    public static void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Installs the Play Store app, which opens market: pages. */
    public static void installStore() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** A text a view drew, where and in which colour. */
    public static final class Drawn {
        public final String text;
        public final float x;
        public final float y;
        public final int color;

        Drawn(String text, float x, float y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    /** Draws the view and returns the texts it drew. */
    public static List<Drawn> drawnTexts(View view) {
        final List<Drawn> drawn = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Drawn(text, x, y, paint.getColor()));
            }
        });
        return drawn;
    }

    /** The first drawn text equal to the given one, or null. */
    public static Drawn find(List<Drawn> drawn, String text) {
        for (Drawn d : drawn) {
            if (d.text.equals(text)) {
                return d;
            }
        }
        return null;
    }
}
