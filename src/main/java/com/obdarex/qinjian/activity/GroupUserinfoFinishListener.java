/*
 * Click listener that finishes the owning activity, whichever view was clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupUserinfoFinishListener implements View.OnClickListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoFinishListener(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
