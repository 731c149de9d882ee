/*
 * Loads a member map into the master-appoint fragment. It stores the map, rebuilds memberIds from
 * its keys minus the logged-in user's uid, and gives both the map and the ids to the adapter.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;

class UpdateMasterSelectionRunnable implements Runnable {

  public void run() {
    owner.fragment.memberMap = memberMap;
    // memberIds is cleared before it is refilled, so ids from an earlier map don't remain.
    owner.fragment.memberIds.clear();
    for (int j = 0; j < memberMap.size(); j++) {
      long key = memberMap.keyAt(j);
      // Skips the current user: keys 3, 5 and 8 with uid 5 give 3 and 8, in the map's ascending
      // key order.
      if (key != SessionManager.getInstance().getUid()) {
        owner.fragment.memberIds.add(key);
      }
    }

    owner.fragment.adapter.setMemberMap(memberMap);
    owner.fragment.adapter.setMemberIds(owner.fragment.memberIds);
  }

  UpdateMasterSelectionRunnable(GroupMasterAppointListener groupMasterAppointListener, LongSparseArray memberMap) {
    super();
    owner = groupMasterAppointListener;
    this.memberMap = memberMap;
  }

  private final GroupMasterAppointListener owner;
  private final LongSparseArray memberMap;
}
