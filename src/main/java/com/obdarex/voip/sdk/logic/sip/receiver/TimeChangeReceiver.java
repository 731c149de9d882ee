/*
 * Listens for date, clock and time-zone change broadcasts, and on any of them asks the SIP logic
 * layer to update its configuration, passing all-zero numbers and a null last argument.
 */
package com.obdarex.voip.sdk.logic.sip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdarex.voip.sdk.common.Log;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;

public class TimeChangeReceiver extends BroadcastReceiver {
    private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";
    private static final String ACTION_TIME_CHANGED = "android.intent.action.TIME_SET";
    private static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";

    /**
     * Each check compares against a different action string, so at most one can set the flag; a
     * null action matches none because equals is called on the constant.
     */
    public void onReceive(Context context, Intent intent) {
        boolean changed = false;
        String action = intent.getAction();
        if (ACTION_DATE_CHANGED.equals(action)) {
            Log.d("TimeChangeReceiver", "receive ACTION_DATE_CHANGED");
            changed = true;
        }
        if (ACTION_TIME_CHANGED.equals(action)) {
            Log.d("TimeChangeReceiver", "receive ACTION_TIME_CHANGED");
            changed = true;
        }
        if (ACTION_TIMEZONE_CHANGED.equals(action)) {
            Log.d("TimeChangeReceiver", "receive ACTION_TIMEZONE_CHANGED");
            changed = true;
        }
        if (changed) {
            SipLogicApi.sipUpdateConfiguration(0, 0, 0, 0, null);
        }
    }
}
