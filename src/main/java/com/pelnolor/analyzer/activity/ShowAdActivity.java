/*
 * Shows a large banner ad on a full-screen page with a countdown, then closes itself. onCreate
 * starts the ad request and a one-second Timer together. The ad callback only raises adLoaded, and
 * the next tick reads it, restarts the count and reveals the skip button. Timer ticks run on a
 * background thread but hand all their work to the UI thread, so remainingSeconds, the adLoaded
 * reset and the views are changed there. The page ends through closeAd, when the count reaches
 * zero or on a tap of the skip button, and the timer is also cancelled in onDestroy.
 */
package com.pelnolor.analyzer.activity;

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
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.PreferenceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ShowAdActivity extends BaseActivity implements View.OnClickListener {

    private TextView skipButton;
    private FrameLayout adContainer;
    private Timer countdownTimer;
    /**
     * Ticks left before the page closes. With no ad it reaches 0 on the third tick, about three
     * seconds after onCreate.
     */
    private int remainingSeconds = 3;
    private boolean adLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        skipButton = findViewById(R.id.tv_skip);
        adContainer = findViewById(R.id.lv_container);
        skipButton.setOnClickListener(this);
        loadAd();
       startCountdown();
        AppUtils.setFullScreen(this);
        // An interstitial is preloaded only when the stored user_times counter is exactly 100.
        if (PreferenceHelper.getInstance().getInt("user_times",0) == 100) {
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
                        // A loaded ad restarts the count once: remainingSeconds becomes 4 and the
                        // label shows 3. The next ticks show 3, 2 and 1, and the fourth tick
                        // closes the page. adLoaded is cleared at once so one load resets the
                        // count only once.
                        if (adLoaded) {
                            adLoaded = false;
                            remainingSeconds = 4;
                            skipButton.setVisibility(View.VISIBLE);
                            skipButton.startAnimation(AnimationUtils.loadAnimation(ShowAdActivity.this, android.R.anim.fade_in));
                            skipButton.setText(String.format(getString(R.string.skip), (remainingSeconds - 1)));
                        } else if (remainingSeconds < 1) {
                            closeAd();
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
     * 关闭广告，退出当前页
     */
    private void closeAd() {
        // The timer is cancelled before finish so no further ticks are scheduled to call closeAd
        // again.
        cancelTimer();
        finish();
    }

    /**
     * 点击 关闭当前页
     */
    @Override
    public void onClick(View v) {
        closeAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdManager.getInstance().showBanner(this, adContainer, "show_ad_page", WiFiADModel.AD_MODEL_LARGE, false, new AdCallback() {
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
