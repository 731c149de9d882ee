/*
 * Closes the clear-cache confirmation dialog when its cancel button is tapped, and sends nothing
 * to the device.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/** Clearing cancelled. */
class ClearCancelClickListener implements View.OnClickListener {
    private final QLoveClearCacheActivity activity;
    private final HintDialog dialog;

    ClearCancelClickListener(QLoveClearCacheActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is dismissed, and the screen behind it stays open.
        dialog.dismiss();
    }
}
