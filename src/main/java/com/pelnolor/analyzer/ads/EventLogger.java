/*
 * Forwards each event name, such as those in Events, to Umeng's MobclickAgent through one shared
 * logger, with the application instance as the context.
 */
package com.pelnolor.analyzer.ads;

import com.pelnolor.analyzer.AnalyzerApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's events to analytics.
 */
public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void log(String event) {
        MobclickAgent.onEvent(AnalyzerApplication.getInstance(), event);
    }
}
