/*
 * Retry button of the failed-location dialog: it dismisses the dialog first, then starts a new
 * location request.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class RelocateDialogListener implements View.OnClickListener {

    final LocationResultCallback owner;

    RelocateDialogListener(LocationResultCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.activity.dialog.dismiss();
        owner.activity.requestLocation();
    }
}
