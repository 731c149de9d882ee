package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;

/**
 * Handles a notification setting refresh.
 *
 * <p>Reads the local user's feed notify value from the member map, then
 * either finishes the screen if it matches the host's current value or
 * updates the host's check state to it.
 */
class NotifySettingUpdate implements Runnable {
      final GroupFeedNotifySetting activity;
      final LongSparseArray members;

      NotifySettingUpdate(GroupFeedNotifySetting activity, LongSparseArray members) {
            this.activity = activity;
            this.members = members;
      }

      /**
       * Nothing happens when the map is null or has no entry for the current user.
       */
      @Override
      public void run() {
            if (members != null && members.get(SessionManager.getInstance().getUid()) != null) {
                  int remindType = ((Contact) members.get(SessionManager.getInstance().getUid())).getFeedNotify();
                  // A matching value means the setting already took effect, so the screen closes.
                  if (activity.remindType == remindType) {
                        activity.finish();
                  } else {
                        // Otherwise the checks move to the value the server holds.
                        activity.updateChecks(remindType);
                  }
            }
      }
}
