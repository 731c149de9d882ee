package com.obdarex.voip.sdk.logic.sip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdarex.voip.sdk.timer.KillTimer;

/**
 * Hosts the call engine: each start logs the engine in with the account and password of its
 * intent, and keeps the process alive for incoming calls. Once a day, at 2 am, KillTimer ends the
 * process if the last call has ended; the system then starts the service again with its last
 * intent, and the engine logs in afresh.
 */
public class SipService extends Service {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PASSWORD = "password";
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            getLoader().login(this, intent.getStringExtra(EXTRA_ACCOUNT), intent.getStringExtra(EXTRA_PASSWORD));
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
