package com.pelnolor.analyzer.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat activity every screen of the app extends.
 */
public class BaseActivity extends AppCompatActivity {
}
