/*
 * Opens the invite screen for this group on click, passing the activity's group id, group name and
 * false. It does nothing when isQuickClick flags the tap as a repeat.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
      final GroupMemberListActivity activity;

      InviteClickListener(GroupMemberListActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            if (!activity.isQuickClick(v)) {
                  InviteActivity.start(
                      activity, activity.groupId, activity.groupName, Boolean.valueOf(false));
            }
      }
}
