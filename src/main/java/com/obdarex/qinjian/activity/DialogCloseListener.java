/*
 * Click handler for a HintDialog on the join screen. It dismisses only that dialog and leaves
 * JoinActivity open, unlike DialogFinishListener.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DialogCloseListener implements View.OnClickListener {

    final JoinActivity activity;

    final HintDialog dialog;

    DialogCloseListener(JoinActivity activity, HintDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
