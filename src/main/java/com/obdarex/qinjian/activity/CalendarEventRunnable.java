package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** An event was added, changed or deleted: the detail screen closes; a failure shows why. */
class CalendarEventRunnable implements Runnable {
    private final CalendarDetailActivity activity;
    private final DeviceEvent event;

    CalendarEventRunnable(CalendarDetailActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        if (event.getResultCode() == 0) {
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}
