package com.obdarex.qinjian.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts a use of a screen or feature (an event id) through the analytics service. */
public class StatisticsReporter {

    public static void report(Context context, int eventId) {
        MobclickAgent.onEvent(context, String.valueOf(eventId));
    }
}
