package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

/**
 * Handles a group refresh.
 *
 * <p>Updates host state with the new group, syncs the group name, and
 * recomputes the invite-button visibility.
 */
class MemberOwnerUpdate implements Runnable {
      final GroupMemberListActivity activity;
      final Group info;

      MemberOwnerUpdate(GroupMemberListActivity activity, Group info) {
            this.activity = activity;
            this.info = info;
      }

      @Override
      public void run() {
            // Null is stored as well, while the name keeps its last value.
            activity.groupInfo = info;
            if (info != null) {
                  activity.groupName = info.getName();
            }
            // Visibility depends on both the group and the current user, either of which may be
            // null.
            activity.updateInviteVisibility(activity.groupInfo, activity.currentUser);
      }
}
