/*
 * Drives the group-creation screen's next button. From the main page it opens the settings step
 * that matches the group's verify type, and from any later page it submits the group.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.feed.GroupUtils;

/*package*/ class CreateGroupNextListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    CreateGroupNextListener(CreateGroupActivity createGroupActivity) {
        this.activity = createGroupActivity;
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps are dropped, so a step is not opened or submitted twice.
        if (activity.isQuickClick(view)) return;
        if (activity.page == CreateGroupActivity.Page.MAIN) {
            // Only TYPE_OPEN goes to the open settings step; every other verify type goes to the
            // private one.
            if (activity.groupInfo.getVerifyType() == GroupUtils.TYPE_OPEN) {
                activity.showOpenSettingFragment();
            } else {
                activity.showPriSettingFragment();
            }
        } else {
            // Any page other than MAIN calls createGroup.
            activity.createGroup();
        }
    }
}
