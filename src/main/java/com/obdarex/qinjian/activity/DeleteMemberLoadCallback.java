/*
 * Cache listener for the member-deletion screen. It posts each non-null member map as a
 * DeleteMemberListUpdate and each non-null group as a DeleteOwnerUpdate through runOnUiThread, so
 * the list and adapter change only on the UI thread. Null payloads are dropped without any update.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class DeleteMemberLoadCallback extends NoopGroupDataListener {
      final GroupDeleteMemberActivity activity;

      DeleteMemberLoadCallback(GroupDeleteMemberActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onEntriesChanged(LongSparseArray<Contact> members) {
            if (members != null) {
                  activity.runOnUiThread(new DeleteMemberListUpdate(this, members));
            }
      }

      @Override
      public void onGroupChanged(Group info) {
            if (info != null) {
                  activity.runOnUiThread(new DeleteOwnerUpdate(this, info));
            }
      }

      @Override
      public boolean showAllEntries() {
            return false;
      }
}
