package com.pelnolor.analyzer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would and prints each screen shown with its visible texts:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ActivityController<Activity> screen = AppRunner.launch();
        print(screen.get());
        for (int waited = 0; shadowOf(AppRunner.app()).peekNextStartedActivity() == null && waited < 20000; waited += 250) {
            AppRunner.waitFor(250);
        }
        screen.pause().stop();
        print(AppRunner.openNext().get());
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
