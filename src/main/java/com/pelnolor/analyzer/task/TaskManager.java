package com.pelnolor.analyzer.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelnolor.analyzer.activity.LockScreenActivity;
import com.pelnolor.analyzer.utils.PreferenceHelper;

/**
 * Starts what runs while the app lives: the lock screen when the screen goes off, and the status
 * notification, each as its setting says. A second init on the same context changes nothing.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();
    private Context context;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context == this.context) {
            return;
        }
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PreferenceHelper.getInstance().getBoolean("switch_open_lock_screen", true)) {
                    context.startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        if (PreferenceHelper.getInstance().getBoolean("switch_notification", true)) {
            NotificationTaskManager.getInstance().startNotificationTask(context);
        }
    }
}
