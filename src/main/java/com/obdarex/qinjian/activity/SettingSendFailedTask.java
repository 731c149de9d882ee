package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * A device setting change failed (on a display, location or sound screen): its message shows, or
 * the general one, then the screen's refresh shows the settings as they were.
 */
class SettingSendFailedTask implements Runnable {
    private final String message;
    private final Runnable refresh;

    SettingSendFailedTask(String message, Runnable refresh) {
        this.message = message;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(R.string.qlove_settings_error);
        } else {
            ToastUtils.show(message);
        }
        refresh.run();
    }
}
