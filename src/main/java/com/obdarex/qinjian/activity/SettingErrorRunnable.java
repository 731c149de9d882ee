/*
 * Runs on a screen after a settings request fails: it ends the loading state first, then shows the
 * failure as a toast. The three-argument constructor hands over to the two-argument one.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** A settings request failed: the screen stops waiting and shows why. */
class SettingErrorRunnable implements Runnable {
    private final QinJianBaseActivity activity;
    private final String message;

    SettingErrorRunnable(QinJianBaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    SettingErrorRunnable(QinJianBaseActivity activity, String message, int code) {
        this(activity, message);
    }

    @Override
    public void run() {
        activity.hideLoading();
        // An empty or null message falls back to the general request-failure text.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(R.string.qlove_setting_request_fail);
        } else {
            ToastUtils.show(message);
        }
    }
}
