package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/**
 * Cancel button handler for the SMS code error dialog. It only closes the dialog.
 */
class DialogDismissListener2 implements View.OnClickListener {

    final JoinResultTask resultTask;

    final HintDialog dialog;

    DialogDismissListener2(JoinResultTask resultTask, HintDialog dialog) {
        this.resultTask = resultTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
