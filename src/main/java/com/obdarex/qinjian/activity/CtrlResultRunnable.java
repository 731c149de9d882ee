package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** A control was carried out by the device (10: its cache was cleared). */
class CtrlResultRunnable implements Runnable {
    private final QLoveOneSetMenuActivity activity;
    private final int status;

    CtrlResultRunnable(QLoveOneSetMenuActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (status == 10) {
            ToastUtils.show(R.string.qlove_onesetmenu_clean_device_success);
        }
    }
}
