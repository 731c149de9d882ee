/*
 * Click handler for a join-screen HintDialog that finishes JoinActivity and then dismisses the
 * dialog, so one tap leaves the screen and closes the dialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DialogFinishListener implements View.OnClickListener {

    final JoinActivity activity;

    final HintDialog dialog;

    DialogFinishListener(JoinActivity activity, HintDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
        dialog.dismiss();
    }
}
