package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * The device's status as the back end knows it: its name and whether it is connected. The IMEI
 * and system version only the device itself could report.
 */
class SysMessageRunnable implements Runnable {
    private final QLoveSysActivity activity;
    private final CallEvent event;

    SysMessageRunnable(QLoveSysActivity activity, CallEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (event.getError() != null) {
            ToastUtils.show(event.getError());
            return;
        }
        if (!(event.getData(0) instanceof JyQLoveDeviceInfo)) {
            return;
        }
        JyQLoveDeviceInfo info = (JyQLoveDeviceInfo) event.getData(0);
        String unknown = AppUtils.getResString(R.string.qlove_unknown);
        activity.productNameItem.setRightText(info.getName());
        activity.imeiItem.setRightText(unknown);
        activity.netStatusItem.setRightText(AppUtils.getResString(info.getOnlineStatus() == 1 ? R.string.online : R.string.offline));
        activity.versionItem.setRightText(unknown);
    }
}
