/*
 * Drives the lock screen that the app opens on screen off, its swipe-to-close, the events that
 * close it, the status notification and the settings screen. Each lock screen comes from
 * screenOff, which runs the app to its main screen, puts it in the background and broadcasts
 * screen off. Tests then act on views, broadcasts, telephony state or preferences, and read the
 * started intents and notifications.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnolor.analyzer.activity.LockScreenActivity;
import com.pelnolor.analyzer.activity.SettingActivity;
import com.pelnolor.analyzer.activity.SplashActivity;
import com.pelnolor.analyzer.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAndSettingsTest {

    /** Launches the app, leaves it in the background and turns the screen off. */
    private static ActivityController<LockScreenActivity> screenOff() {
        AppRunner.startMain().pause().stop();
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // waitFor(0) sleeps for no time and only runs what the broadcast posted on the main
        // looper.
        AppRunner.waitFor(0);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertNotNull("nothing opened on screen off", next);
        assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
        return AppRunner.open(next);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The gesture is a down, a move to the midpoint, a move to the end and an up, 10 ms apart.
        // The midpoint move lets the layout claim the gesture on a move past the touch slop before
        // the final position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void screenOffOpensTheLockScreenWithClockBatteryNetworkAndChart() {
        AppRunner.homeNetwork();
        LockScreenActivity lock = screenOff().get();
        String time = text(lock, R.id.tv_local_time);
        // Either the current minute or the one before passes, since the minute can roll over
        // between the lock screen drawing its clock and this check.
        assertTrue(time, time.equals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 60000)))
                || time.equals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
        assertEquals(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(new Date()), text(lock, R.id.tv_month));
        int day = Integer.parseInt(new SimpleDateFormat("d", Locale.ENGLISH).format(new Date()));
        String[] ordinals = {"th", "st", "nd", "rd"};
        // Worked ordinal suffixes: 1 gives 1st; 11 gives 11th since 11 / 10 is 1; 22 gives 22nd;
        // 23 gives 23rd; 24 gives 24th since 4 is over 3.
        assertEquals(day + ordinals[day / 10 == 1 || day % 10 > 3 ? 0 : day % 10], text(lock, R.id.tv_day));
        assertEquals("Home", text(lock, R.id.tv_wifi_name));
        // Page visits show up in the log under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("LockScreenActivity"));

        // Level 30 of scale 60 is half charge, hence 50%.
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        AppRunner.waitFor(0);
        assertEquals("50%", text(lock, R.id.tv_battery_text));
        assertEquals(AppUtils.toPixels(lock, 46), lock.findViewById(R.id.tv_battery_bg).getLayoutParams().width);

        View graphics = lock.findViewById(R.id.graphics);
        assertNotNull(find(drawnTexts(graphics), "Cafe"));
        // The band switch moves the chart to 5 GHz, so Office5 at 5180 MHz appears and Cafe at
        // 2412 MHz goes; a second click brings 2.4 GHz back.
        lock.findViewById(R.id.main_channel_style_view).performClick();
        assertNotNull(find(drawnTexts(graphics), "Office5"));
        assertNull(find(drawnTexts(graphics), "Cafe"));
        lock.findViewById(R.id.main_channel_style_view).performClick();
        assertNotNull(find(drawnTexts(graphics), "Cafe"));

        lock.onBackPressed();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void onlyALongLeftSwipeClosesTheLockScreen() {
        LockScreenActivity lock = screenOff().get();
        View root = lock.findViewById(R.id.sfl);
        int width = root.getWidth();
        assertTrue(width > 0);
        // Leftward by a fifth of the width is under the third needed, so the content snaps back.
        drag(root, width * 0.9f, width * 0.7f);
        assertFalse(lock.isFinishing());
        // Rightward by 0.8 of the width is long enough, but a rightward swipe makes the layout
        // call onSlideBack, which must not finish the screen.
        drag(root, width * 0.1f, width * 0.9f);
        assertFalse(lock.isFinishing());
        // Leftward by 0.8 of the width passes the third and finishes the screen.
        drag(root, width * 0.9f, width * 0.1f);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aCallTheSettingsIconOrTheChartCloseTheLockScreen() {
        ActivityController<LockScreenActivity> closed = screenOff();
        // The first lock screen is destroyed before the call, so the check below shows that a
        // ringing call finishes only the live one.
        closed.pause().stop().destroy();
        LockScreenActivity lock = screenOff().get();
        TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.isFinishing());
        assertFalse(closed.get().isFinishing());
        // The ringing state is cleared before the next lock screens open.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

        lock = screenOff().get();
        lock.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        lock = screenOff().get();
        // Tapping the chart goes through the splash rather than straight to a screen, and the lock
        // screen finishes.
        lock.findViewById(R.id.graphics).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theStatusNotificationShowsTheConnectionAndOpensTheApp() {
        AppRunner.homeNetwork();
        AppRunner.startMain();
        ShadowNotificationManager shadow = shadowOf(notifications());
        // homeNetwork supplies the "Home" title and the -45 dBm text; exactly one notification is
        // expected.
        assertEquals(1, shadow.size());
        Notification notification = shadow.getAllNotifications().get(0);
        assertEquals("Home", shadowOf(notification).getContentTitle().toString());
        assertEquals("-45 dBm", shadowOf(notification).getContentText().toString());
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsStartFromSavedValuesAndSwitchRateShareAndGoUp() {
        // commit writes synchronously, so the saved off value is in place before the app first
        // reads it.
        AppRunner.app().getSharedPreferences("analyzer", Context.MODE_PRIVATE).edit().putBoolean("switch_notification", false).commit();
        LockScreenActivity lock = screenOff().get();
        // With the saved value off, no notification is posted even after the main screen and the
        // lock screen have run.
        assertEquals(0, shadowOf(notifications()).size());
        lock.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = AppRunner.<SettingActivity>openNext().get();
        assertEquals(settings.getString(R.string.setting), settings.getSupportActionBar().getTitle());
        SwitchCompat notificationSwitch = settings.findViewById(R.id.setting_switch_notification);
        SwitchCompat lockSwitch = settings.findViewById(R.id.setting_switch_open_lock_screen);
        assertFalse(notificationSwitch.isChecked());
        // No lock value was saved, and the switch still shows checked.
        assertTrue(lockSwitch.isChecked());

        notificationSwitch.performClick();
        // Switching on posts the notification at once, and switching off cancels it.
        assertEquals(1, shadowOf(notifications()).size());
        notificationSwitch.performClick();
        assertEquals(0, shadowOf(notifications()).size());

        // The store is installed so the market: intent has an activity to resolve to.
        AppRunner.installStore();
        settings.findViewById(R.id.rl_setting_rate_us).performClick();
        assertEquals("market://details?id=com.pelnolor.analyzer", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rl_setting_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());

        // Turning the lock switch off and then leaving through the home button makes the next
        // screen off start nothing.
        lockSwitch.performClick();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRunner.waitFor(0);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }
}
