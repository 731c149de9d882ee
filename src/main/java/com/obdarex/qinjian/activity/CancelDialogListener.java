/*
 * Cancel button of the relocation dialog built by LocationResultCallback; it only dismisses the
 * dialog and does not retry.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final LocationResultCallback owner;

    CancelDialogListener(LocationResultCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.activity.dialog.dismiss();
    }
}
