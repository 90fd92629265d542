/*
 * Keeps a process-wide application instance, runs startup setup, and counts started activities so
 * that a return from the background after more than twelve seconds opens a full-screen ad screen.
 * onCreate stores the instance before running the initializers and registering the lifecycle
 * callbacks. The callbacks raise a counter on start and lower it on stop, and record the time
 * whenever it drops to zero. Only activities that pass shouldShowAd are counted.
 * resetBackgroundTime clears the recorded time so that the next start shows no ad.
 */
package com.pelnolor.analyzer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelnolor.analyzer.activity.ShowAdActivity;
import com.pelnolor.analyzer.ads.AdManager;
import com.pelnolor.analyzer.utils.AppInitializer;
import com.pelnolor.analyzer.utils.AppUtils;

public class AnalyzerApplication extends Application {

  /**
   * Null until onCreate runs.
   */
  private static AnalyzerApplication INSTANCE = null;

  @Override public void onCreate() {
    super.onCreate();
    INSTANCE = this;
    AppInitializer.initialize(this);
    AdManager.getInstance().init(this);

    registerLifecycleCallbacks();
    AppUtils.setup(this);
  }

  public static AnalyzerApplication getInstance() {
    return INSTANCE;
  }

  /**
   * Matches on substrings of the local class name, so excluded activities neither change the
   * counter nor trigger the ad, including the ad screen itself.
   */
  private boolean shouldShowAd(Activity activity) {
    return !activity.getLocalClassName().contains("LockScreenActivity")
        && !activity.getLocalClassName().contains("SplashActivity")
        && !activity.getLocalClassName().contains("ShowAdActivity")
        && !activity.getLocalClassName().contains("com.facebook");
  }

  private void registerLifecycleCallbacks() {
    this.registerActivityLifecycleCallbacks(
        new ActivityLifecycleCallbacks() {

          @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

          }

          @Override public void onActivityStarted(Activity activity) {
            if (shouldShowAd(activity)) {

              // Back from the background after more than 12 seconds: show a full-screen ad
              if (activeActivityCount == 0 && lastBackgroundTime != -1
                  && System.currentTimeMillis() - lastBackgroundTime > 1000 * 12) {
                Intent intent = new Intent(activity, ShowAdActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.ad_fade,
                    R.anim.slide_out_alpha);
              }

              // The increment comes after the check, so only the first counted start after a
              // background period can see zero.
              activeActivityCount++;
            }
          }

          @Override public void onActivityResumed(Activity activity) {

          }

          @Override public void onActivityPaused(Activity activity) {

          }

          @Override public void onActivityStopped(Activity activity) {

            if (shouldShowAd(activity)) {
              activeActivityCount--;
              // The time is recorded only when the last counted activity stops. Moving between two
              // counted activities starts the new one before the old one stops, so the count stays
              // above zero.
              if (activeActivityCount == 0) {
                lastBackgroundTime = System.currentTimeMillis();
              }
            }
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

          }

          @Override
          public void onActivityDestroyed(Activity activity) {

          }
        });
  }

  /**
   * Stays zero or above only if each counted start is matched by a counted stop.
   */
  private int activeActivityCount = 0;
  /**
   * -1 means no background time is recorded, and the start check then never shows an ad.
   */
  private long lastBackgroundTime = -1L;

  /**
   * Suppresses the ad on the next start until a later background period records a new time.
   */
  public void resetBackgroundTime() {
    lastBackgroundTime = -1;
  }
}
