/*
 * Routes group updates to an InviteGroupMemberListFragment on its host's UI thread. A new group is
 * applied by UpdateInviteOwnerRunnable and a new member map by UpdateInviteMemberListRunnable.
 * Updates that carry null data, or that arrive while the fragment's host is null, are dropped.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class InviteMemberListener extends NoopGroupDataListener {

  @Override
  public void onGroupChanged(Group groupTmp) {
    final Group group = groupTmp;
    if (group != null && fragment.host != null) {
      fragment.host.runOnUiThread(new UpdateInviteOwnerRunnable(this, group));
    }
  }

  @Override
  public void onEntriesChanged(LongSparseArray<Contact> memberMap) {
    if (memberMap != null && fragment.host != null) {
      fragment.host.runOnUiThread(new UpdateInviteMemberListRunnable(this, memberMap));
    }
  }

  @Override
  public boolean showAllEntries() {
    return false;
  }

  InviteMemberListener(InviteGroupMemberListFragment invateGroupMemberListFragment) {
    super();
    fragment = invateGroupMemberListFragment;
  }

  final InviteGroupMemberListFragment fragment;
}
