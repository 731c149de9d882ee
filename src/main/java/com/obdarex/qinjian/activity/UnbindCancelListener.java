/*
 * Cancel button of the unbind prompt on the settings screen: it only dismisses the dialog, so the
 * device stays bound and the screen stays open.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/** Unbinding cancelled. */
class UnbindCancelListener implements View.OnClickListener {
    private final QLoveSettingActivity activity;
    private final HintDialog dialog;

    UnbindCancelListener(QLoveSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
