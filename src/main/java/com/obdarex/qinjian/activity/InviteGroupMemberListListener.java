/*
 * When the member list fragment finishes, this switches back to the group list and shows the title
 * bar again. The groupName argument is not used. Nothing happens once the activity is destroyed.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.fragment.InviteGroupMemberListFragment;

class InviteGroupMemberListListener implements InviteGroupMemberListFragment.OnFinishListener {

    final InviteGroupMemberActivity activity;

    InviteGroupMemberListListener(InviteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(String groupName) {
        if (!activity.isDestroyed()) {
            activity.showGroupList();
            activity.titleLayout.setVisibility(View.VISIBLE);
        }
    }
}
