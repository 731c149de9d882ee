/*
 * Confirm-button handler for a settings hint dialog; a click only dismisses that dialog and leaves
 * the held settings activity untouched.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class SettingsDialogOkListener implements View.OnClickListener {
    private final SettingsActivity activity;
    private final HintDialog dialog;

    SettingsDialogOkListener(SettingsActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
