/*
 * Forwards each click to GroupSettingActivity.toggleNickname(), which holds the toggle logic; no
 * quick-click check is made here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupSettingMembersClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingMembersClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleNickname();
    }
}
