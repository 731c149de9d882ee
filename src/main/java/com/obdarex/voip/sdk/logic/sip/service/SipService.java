package com.obdarex.voip.sdk.logic.sip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdarex.voip.sdk.timer.KillTimer;

/**
 * Keeps the call engine's process alive while the app runs calls; once a day, at 2 am, KillTimer
 * ends the process if the last call has ended.
 */
public class SipService extends Service {
    private KillTimer killTimer;

    public EngineLoader getLoader() {
        return EngineLoader.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        killTimer = new KillTimer(this);
        killTimer.killMyself();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
