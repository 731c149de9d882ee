/*
 * Click listener that only calls toggleBirthdayVisibility on the owning activity; the clicked view
 * is not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupUserinfoEditListener implements View.OnClickListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoEditListener(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleBirthdayVisibility();
    }

}
