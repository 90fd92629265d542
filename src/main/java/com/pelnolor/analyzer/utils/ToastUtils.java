package com.pelnolor.analyzer.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context that AppUtils.setup hands over.
 */
public class ToastUtils {

    private static Context context;

    static void init(Context appContext) {
        context = appContext;
    }

    public static void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
