/*
 * Schedules a daily check that ends this process once the service's current call is in the ended
 * state. killMyself sets the first run for the next 02:00. Each run either kills the process, or
 * cancels its timer and calls loopTimer to schedule a new timer and task one day later. The timer
 * and task are shared fields, and the task runs on the timer's background thread.
 */
package com.obdarex.voip.sdk.timer;

import android.os.Process;

import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.common.Log;
import com.obdarex.voip.sdk.logic.sip.service.SipService;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class KillTimer {
    private static final String TAG = "KillTimer";
    Timer timer = new Timer();
    final SipService mSipService;
    private TimerTask killTask = null;

    public KillTimer(SipService sipService) {
        // The task reads mSipService only when it runs, so by then the field below is assigned.
        this.killTask = createKillTask();
        this.mSipService = sipService;
    }

    private TimerTask createKillTask() {
        return new TimerTask() {
            @Override
            public void run() {
                EngineSdkCallInformation info = mSipService.getLoader().getCurrentCallInfo();
                if (info == null || info.getCallState() != EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED) {
                    Log.d(TAG, "not kill voipservice, because not ES_STATE_ON_CALL_CALL_ENDED");
                } else {
                    Log.d(TAG, "kill voipservice, because ES_STATE_ON_CALL_CALL_ENDED");
                    Process.killProcess(Process.myPid());
                }
                // Cancelling from inside the task is allowed and stops this timer's thread once
                // run returns.
                timer.cancel();
                loopTimer();
            }
        };
    }

    final void loopTimer() {
        // a cancelled timer and an already run task cannot be scheduled again
        this.timer = new Timer();
        this.killTask = createKillTask();
        Calendar cal = Calendar.getInstance();
        // The next check runs at the same clock time tomorrow.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        Date date = cal.getTime();
        Log.e(TAG, "kill task to do: " + date.toLocaleString());
        this.timer.schedule(this.killTask, date);
    }

    /**
     * Call at most once, because scheduling the same task again throws IllegalStateException. For
     * example, at 14:30 today's 02:00 has passed, so the run is at 02:00 tomorrow; at 01:15 it is
     * 02:00 today.
     */
    public void killMyself() {
        Calendar cal = Calendar.getInstance();
        // 02:00:00 today; milliseconds are left as they are.
        cal.set(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date date = cal.getTime();
        if (date.before(new Date())) {
            date = addDay(date, 1);
        }
        Log.e(TAG, "kill task to do: " + date.toLocaleString());
        this.timer.schedule(this.killTask, date);
    }

    /**
     * Calendar carries over into month and year, so 31 January plus 1 gives 1 February.
     */
    public static Date addDay(Date date, int num) {
        Calendar startDT = Calendar.getInstance();
        startDT.setTime(date);
        startDT.add(Calendar.DAY_OF_MONTH, num);
        return startDT.getTime();
    }
}
