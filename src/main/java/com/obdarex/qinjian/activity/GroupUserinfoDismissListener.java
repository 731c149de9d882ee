package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Click listener that only calls togglePhoneVisibility on the owning activity; the clicked view is not used.
 */
class GroupUserinfoDismissListener implements View.OnClickListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoDismissListener(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePhoneVisibility();
    }

}
