/*
 * Shows a full-screen ad page with a Close button; Close or back finishes it, then runs the
 * callback AdNetwork.showInterstitial stored.
 */
package com.zennora.adsdk.network;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's full-screen ad page: a plain placeholder with a close button.
 */
public class InterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(0xFF37474F);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        page.addView(ad);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        page.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        finish();
        AdNetwork.interstitialClosed();
    }
}
