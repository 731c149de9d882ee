/*
 * Dismisses the quit-group confirmation dialog when its cancel view is clicked, leaving the group
 * and the device's group list as they were.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/** Leaving a group not confirmed: the dialog closes. */
class QuitCancelListener implements View.OnClickListener {
    private final QLoveOneQuitGroupActivity activity;
    private final HintDialog dialog;

    QuitCancelListener(QLoveOneQuitGroupActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
