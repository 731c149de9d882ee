package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The reminder was saved: the editor closes; a failure shows why and the editor stays. */
class CalendarResponseRunnable implements Runnable {
    private final QloveCalendarAddActivity activity;
    private final DeviceEvent event;

    CalendarResponseRunnable(QloveCalendarAddActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (event.getResultCode() == 0) {
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}
