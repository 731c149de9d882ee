/*
 * Handles the confirm button of the clear-cache dialog. It closes the dialog, shows a loading
 * dialog, then sends a control entity through the ControlManager of the screen's device.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.util.HintDialog;

/** Clearing confirmed: the device is asked to clear its cache (control 10); the screen hears the answer. */
class ClearConfirmClickListener implements View.OnClickListener {
    private final QLoveClearCacheActivity activity;
    private final HintDialog dialog;

    ClearConfirmClickListener(QLoveClearCacheActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        QLoveCtrlEntity entity = new QLoveCtrlEntity();
        entity.setType(10);
        activity.showLoadingDialog(false);
        // The screen is added as a listener before send is called, in the same chained expression.
        // The manager instance is picked by the device's uid.
        ControlManager.getInstance(activity.deviceInfo.getUid()).addListener(activity).send(entity);
    }
}
