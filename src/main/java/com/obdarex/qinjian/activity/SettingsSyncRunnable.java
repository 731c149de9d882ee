/*
 * Applies server replies to the settings screen on the UI thread. A successful ImageUploadRequest
 * carries the group config, which sets the three check boxes and writes matching "true"/"false"
 * strings to the per-user PropertyStore. A failed ImageResultRequest flips back the stored value
 * and check box picked by its request code, undoing the change the toggle listeners saved ahead of
 * the reply. The loading dialog is dismissed on every path.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ImageResultRequest;
import com.obdarex.core.process.event.ImageUploadRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupConfig;
import com.obdarex.sdk.util.PropertyStore;

class SettingsSyncRunnable implements Runnable {
    private final SettingsActivity activity;
    private final ResponseEntity event;

    SettingsSyncRunnable(SettingsActivity activity, ResponseEntity event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof ImageUploadRequest) {
            ImageUploadRequest uploadEvent = (ImageUploadRequest) event;
            if (uploadEvent.getResultCode() == 0) {
                GroupConfig config = uploadEvent.getConfig();
                if (config == null) {
                    activity.dismissLoadingDialog();
                    return;
                }
                // notShowDetails works the other way round: 0 checks tongzhiCheck, while cfg1 and
                // cfg2 check their boxes at 1.
                activity.tongzhiCheck.setChecked(config.getNotShowDetails() == 0);
                activity.xiangLingCheck.setChecked(config.getCfg1() == 1);
                activity.zendongCheck.setChecked(config.getCfg2() == 1);

                // Values are stored as the strings "true" and "false", which Boolean.valueOf reads
                // back in the failure branch below.
                PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_xiangling_type", config.getCfg1() == 1 ? "true" : "false");
                PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_zendong_type", config.getCfg2() == 1 ? "true" : "false");
                PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_tongzhi_type", config.getNotShowDetails() == 0 ? "true" : "false");
            }
        } else if (event instanceof ImageResultRequest) {
            final ImageResultRequest resultRequest = (ImageResultRequest) event;
            if (resultRequest.getResultCode() != 0) {
                int reqested = resultRequest.getRequestCode();
                // a failed request reverts the stored value and the check box
                if ((reqested & 0x0000ffff) == 18) {
                    // Reads the value saved by the toggle, with "true" as the default, then stores
                    // and checks its opposite; for example, a stored "false" becomes "true" and
                    // the box is checked.
                    boolean value = Boolean.valueOf(PropertyStore.getInstance(activity.context, activity.userId).getValue("setting_tongzhi_type", "true"));
                    PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_tongzhi_type", value ? "false" : "true");
                    activity.tongzhiCheck.setChecked(!value);

                } else if ((reqested & 0x0000ffff) == 1) {
                    boolean value = Boolean.valueOf(PropertyStore.getInstance(activity.context, activity.userId).getValue("setting_xiangling_type", "true"));
                    PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_xiangling_type", value ? "false" : "true");
                    activity.xiangLingCheck.setChecked(!value);

                } else if ((reqested & 0x0000ffff) == 2) {
                    boolean value = Boolean.valueOf(PropertyStore.getInstance(activity.context, activity.userId).getValue("setting_zendong_type", "true"));
                    PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_zendong_type", value ? "false" : "true");
                    activity.zendongCheck.setChecked(!value);
                }
            }
        }
        // Reached after every branch, including unmatched event types, so each path other than the
        // early return ends here with the dialog dismissed.
        activity.dismissLoadingDialog();
    }
}
