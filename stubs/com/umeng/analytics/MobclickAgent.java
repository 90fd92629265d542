package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's MobclickAgent; analytics services are not rebuilt here. It
 * records each event to the log under the tag MobclickAgent.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String event) {
        Log.i("MobclickAgent", event);
    }
}
