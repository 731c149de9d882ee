/*
 * Confirm-button handler for the group-kicked hint dialog built in MainActivityEventRunnable; a
 * click only dismisses that dialog and changes no other state.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class KickedDialogOkListener implements View.OnClickListener {
    private final MainActivityEventRunnable handler;
    private final HintDialog dialog;

    KickedDialogOkListener(MainActivityEventRunnable handler, HintDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
