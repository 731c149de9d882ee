package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;

/**
 * Handles a group member cache update.
 *
 * <p>Resolves the local user's {@code Contact} from the fresh map, updates
 * host state, then recomputes the invite-button visibility.
 */
class MemberSelfUpdate implements Runnable {
      final GroupMemberListActivity activity;
      final LongSparseArray members;

      MemberSelfUpdate(GroupMemberListActivity activity, LongSparseArray members) {
            this.activity = activity;
            this.members = members;
      }

      @Override
      public void run() {
            // Becomes null when the current uid is absent from the map.
            activity.currentUser = (Contact) members.get(SessionManager.getInstance().getUid());
            // Visibility uses the last group stored, which may still be null.
            activity.updateInviteVisibility(activity.groupInfo, activity.currentUser);
      }
}
