/*
 * When a group is picked, this shows its member list and hides the title bar. showMemberList takes
 * groupId first and offset second, the reverse of the callback's order. Nothing happens once the
 * activity is destroyed.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.fragment.GroupListSingleSelectionFragment;

class InviteGroupMemberSelectionListener implements GroupListSingleSelectionFragment.OnGroupSelectedListener {

    final InviteGroupMemberActivity activity;

    InviteGroupMemberSelectionListener(InviteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(long offset, long groupId) {
        if (!activity.isDestroyed()) {
            activity.showMemberList(groupId, offset);
            activity.titleLayout.setVisibility(View.GONE);
        }
    }

}
