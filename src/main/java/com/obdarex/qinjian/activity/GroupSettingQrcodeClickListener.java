/*
 * Forwards each click to GroupSettingActivity.toggleOtherAgree(), which holds the actual toggle;
 * there is no quick-click check.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupSettingQrcodeClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingQrcodeClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.toggleOtherAgree();
    }
}
