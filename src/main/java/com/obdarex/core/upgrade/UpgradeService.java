/*
 * Android service with no bound interface that starts or resumes the APK download using parameters
 * carried in its start intent. It clears the manager's listener, so failure notifications offer a
 * tap that restarts this service.
 */
package com.obdarex.core.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 升级后台服务
 *
 */
public class UpgradeService extends Service {

    private UpgradeInfo upgradeParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no parameters, so nothing starts. The return value asks the
            // system to redeliver the intent.
            return Service.START_REDELIVER_INTENT;
        }

        this.upgradeParams = (UpgradeInfo) intent.getSerializableExtra("upgradeOutputParams");
        final UpgradeManager upgradeManager = UpgradeManager.getInstance(upgradeParams);
        upgradeManager.setListener(null);
        upgradeManager.startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
