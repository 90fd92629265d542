/*
 * Posts and cancels one ongoing notification that shows the connected WiFi network's name and
 * signal level, or a no-WiFi title when there is none. Both methods use the same fixed id, so a
 * repeated start replaces the shown notification instead of adding another. Tapping it opens the
 * splash screen.
 */
package com.pelnolor.analyzer.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.SplashActivity;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.signalchannel.WiFiSignalInfo;

/**
 * The ongoing status notification about the WiFi connection, which opens the app when tapped.
 */
public class NotificationTaskManager {

    private static final NotificationTaskManager INSTANCE = new NotificationTaskManager();
    private static final String CHANNEL_ID = "wifi_status";
    private static final int NOTIFICATION_ID = 1;

    public static NotificationTaskManager getInstance() {
        return INSTANCE;
    }

    public void startNotificationTask(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on, where a notification posted to a channel that was
        // never created is not shown. Creating the same channel again on a later start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // The name and level are read once here. The notification changes only when this method
        // runs again, not when the signal changes.
        WiFiSignalInfo connection = SignalScanner.getInstance(context).getConnectionInfo();
        String title = connection == null ? context.getString(R.string.no_wifi) : connection.SSID;
        String text = connection == null ? context.getString(R.string.app_name) : connection.level + " dBm";
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes it.
        // FLAG_IMMUTABLE keeps other apps from changing the intent it carries.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }

    public void stopNotificationTask(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
