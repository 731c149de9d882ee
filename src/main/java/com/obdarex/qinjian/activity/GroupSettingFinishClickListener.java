/*
 * Close button for GroupSettingActivity; a click finishes the activity at once, with no
 * confirmation.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupSettingFinishClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingFinishClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
