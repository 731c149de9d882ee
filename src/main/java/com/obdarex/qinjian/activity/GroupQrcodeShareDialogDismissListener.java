/*
 * Dismiss slot of the share dialog; through the holder's activity it closes errorDialog, the field
 * where GroupQrcodeShareDialogListener keeps that dialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupQrcodeShareDialogDismissListener implements View.OnClickListener {
    final GroupQrcodeShareDialogListener dialogHolder;

    GroupQrcodeShareDialogDismissListener(GroupQrcodeShareDialogListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        dialogHolder.activity.errorDialog.dismiss();
    }
}
