/*
 * Confirm button of the dialog that JoinResultTask shows for result code 20004. It only dismisses
 * that dialog, so the join screen stays open for another try.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class JoinResultDialogDismissListener implements View.OnClickListener {

    final JoinResultTask resultTask;

    final HintDialog dialog;

    JoinResultDialogDismissListener(JoinResultTask resultTask, HintDialog dialog) {
        this.resultTask = resultTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
