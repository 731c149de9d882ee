/*
 * Forwards each click to GroupSettingActivity.toggleAudit(); there is no quick-click check here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupSettingNoticeClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingNoticeClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleAudit();
    }
}
