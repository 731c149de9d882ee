/*
 * Cache listener for the mention picker. It wraps each non-null member map in an
 * AtMemberListUpdate runnable and each non-null group in an AtMemberOwnerUpdate runnable, and
 * posts both through runOnUiThread so the views change only on the UI thread. Null payloads cause
 * no update at all.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.DataCache;

class AtMemberLoadCallback implements DataCache.CacheListener {
      final GroupChatAtMemberListActicity activity;

      AtMemberLoadCallback(GroupChatAtMemberListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onEntriesChanged(LongSparseArray<Contact> memberContact) {
            if (memberContact != null) {
                  activity.runOnUiThread(new AtMemberListUpdate(this, memberContact));
            }
      }

      @Override
      public void onGroupChanged(Group group) {
            if (group != null) {
                  activity.runOnUiThread(new AtMemberOwnerUpdate(this, group));
            }
      }

      @Override
      public boolean showAllEntries() {
            return false;
      }
}
