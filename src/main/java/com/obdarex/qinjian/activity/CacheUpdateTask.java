package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;

/**
 * Handles a group member cache update.
 *
 * <p>Stores the current user's {@code Contact} from the fresh
 * {@link LongSparseArray} payload on the host and, unless the host is in
 * edit mode, refreshes its bottom-left state.
 */
class CacheUpdateTask implements Runnable {
      /**
       * Posted to the UI thread with the latest member map; it keeps the observer only to reach
       * its activity.
       */
      final AlbumDataObserver owner;
      final LongSparseArray values;

      CacheUpdateTask(AlbumDataObserver owner, LongSparseArray values) {
            this.owner = owner;
            this.values = values;
      }

      @Override
      public void run() {
            // Becomes null when the current uid is absent from the payload.
            owner.activity.groupMember = (Contact) values.get(SessionManager.getInstance().getUid());
            // In edit mode the bottom-left state is left untouched.
            if (!owner.activity.editMode) {
                  owner.activity.updateBottomLeftState();
            }
      }
}
