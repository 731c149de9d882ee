/*
 * Forwards each click to GroupSettingActivity.toggleChatNotice(), leaving the toggle logic to the
 * activity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupSettingTitleClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingTitleClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleChatNotice();
    }
}
