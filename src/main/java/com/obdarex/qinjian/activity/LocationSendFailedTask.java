package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** A location change failed. */
class LocationSendFailedTask implements Runnable {
    private final QLoveToolsLocationActivity activity;
    private final String message;

    LocationSendFailedTask(QLoveToolsLocationActivity activity, QLoveSettingEntity entity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(R.string.qlove_settings_error);
        } else {
            ToastUtils.show(message);
        }
        activity.refreshViews();
    }
}
