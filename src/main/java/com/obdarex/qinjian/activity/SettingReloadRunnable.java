package com.obdarex.qinjian.activity;

/** The device's settings arrived: the settings screen stops waiting. */
class SettingReloadRunnable implements Runnable {
    private final QinJianBaseActivity activity;

    SettingReloadRunnable(QinJianBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoading();
    }
}
