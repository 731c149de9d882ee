/*
 * Dismiss slot of the save/share dialog; it closes the dialog that its parent listener stored in
 * activity.loadingDialog4.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupQrcodeSaveDialogDismissListener implements View.OnClickListener {
    final GroupQrcodeSaveDialogListener parent;

    GroupQrcodeSaveDialogDismissListener(GroupQrcodeSaveDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.loadingDialog4.dismiss();
    }
}
