/*
 * Splash page that shows a large banner ad with a countdown and then opens MainActivity. A
 * one-second Timer moves its work to the UI thread, and the ad callback raises adLoaded for the
 * next tick to act on. onCreate also initialises TaskManager with the application context and may
 * preload an interstitial. The page leaves through goToMain, when the count reaches zero or on a
 * tap of the skip button.
 */
package com.pelnolor.analyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennora.adsdk.callback.AdCallback;
import com.zennora.adsdk.consts.WiFiADModel;
import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseActivity;
import com.pelnolor.analyzer.ads.AdManager;
import com.pelnolor.analyzer.ads.InterstitialAdManager;
import com.pelnolor.analyzer.task.TaskManager;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.PreferenceHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private TextView skipButton;
    private FrameLayout adContainer;
    private Timer countdownTimer;
    /**
     * With no ad the count reaches 0 on the third tick. A loaded ad resets it to 4, so the page
     * stays four more ticks after that.
     */
    private int remainingSeconds = 3;
    private boolean adLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        skipButton = findViewById(R.id.tv_skip);
        adContainer = findViewById(R.id.lv_container);
        loadAd();
        startCountdown();
        AppUtils.setFullScreen(this);
        skipButton.setOnClickListener(this);
        TaskManager.getInstance().init(getApplicationContext());
        int userTimes = PreferenceHelper.getInstance().getInt("user_times", 0);
        // An interstitial is preloaded only when user_times is 2, 100, or 103 and above. Values 3
        // to 99 and 101 to 102 load none.
        if (userTimes == 100 || userTimes == 2 || userTimes >= 103) {
            InterstitialAdManager.getInstance().loadAd();
        }
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remainingSeconds--;
                        // adLoaded is cleared here so a single load resets the count only once.
                        // The label then shows 3, 3, 2 and 1 over the next ticks before goToMain
                        // runs.
                        if (adLoaded) {
                            adLoaded = false;
                            remainingSeconds = 4;
                            skipButton.setVisibility(View.VISIBLE);
                            skipButton.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, android.R.anim.fade_in));
                            skipButton.setText(String.format(getString(R.string.skip), (remainingSeconds - 1)));
                        } else if (remainingSeconds < 1) {
                            goToMain();
                        } else {
                            skipButton.setText(String.format(getString(R.string.skip), remainingSeconds));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }


    /**
     * 跳转到首页
     */
    private void goToMain() {
        // Finishing after starting MainActivity takes the splash off the back stack, so back from
        // the main page does not return here. Cancelling the timer stops further ticks from
        // calling goToMain again.
        startActivity(new Intent(this, MainActivity.class));
        cancelTimer();
        finish();
    }

    /**
     * 点击 跳转到主页
     */
    @Override
    public void onClick(View v) {
        goToMain();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdManager.getInstance().showBanner(this, adContainer, "splash_page", WiFiADModel.AD_MODEL_LARGE, false, new AdCallback() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdFailed() {
            }
        });
    }
}
