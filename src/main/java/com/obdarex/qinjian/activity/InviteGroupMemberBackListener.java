/*
 * Click listener that finishes the owning activity, whichever view was clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteGroupMemberBackListener implements View.OnClickListener {

    final InviteGroupMemberActivity activity;

    InviteGroupMemberBackListener(InviteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
