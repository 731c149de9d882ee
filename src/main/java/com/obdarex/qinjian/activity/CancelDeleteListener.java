/*
 * Dismisses the given HintDialog on click and does nothing else.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/** Closes the delete question; nothing is deleted. */
class CancelDeleteListener implements View.OnClickListener {
    private final HintDialog dialog;

    /**
     * The activity argument is not kept; only the dialog is stored.
     */
    CancelDeleteListener(CalendarDetailActivity activity, HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
