/*
 * Click handler on the join screen whose only action is to ask JoinActivity to show its exit
 * dialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class JoinSubmitListener implements View.OnClickListener {

    final JoinActivity activity;

    JoinSubmitListener(JoinActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.showExitDialog();
    }
}
