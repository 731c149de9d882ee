package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;

/**
 * Handles a delete-flow member list refresh.
 *
 * <p>Replaces the cached user map with the fresh payload, rebuilds the
 * host's member id list (excluding self), and forwards the user map and
 * the id list to the adapter.
 */
class DeleteMemberListUpdate implements Runnable {
      final DeleteMemberLoadCallback host;
      final LongSparseArray members;

      DeleteMemberListUpdate(DeleteMemberLoadCallback host, LongSparseArray members) {
            this.host = host;
            this.members = members;
      }

      @Override
      public void run() {
            // The host keeps the raw payload, while the adapter gets a map rebuilt by uid.
            host.activity.userMap = members;
            // The id list is cleared first so repeated updates do not duplicate ids.
            host.activity.memberIds.clear();
            LongSparseArray<Contact> contacts = new LongSparseArray<>();
            for (int i = 0; i < members.size(); i++) {
                  Contact member = (Contact) members.valueAt(i);
                  // Every member, the current user included, is added to the adapter's map.
                  contacts.put(member.getUid(), member);
                  // The current user is left out of the deletable ids.
                  if (member.getUid() != SessionManager.getInstance().getUid()) {
                        host.activity.memberIds.add(member.getUid());
                  }
            }
            host.activity.adapter.setUserMap(contacts);
            host.activity.adapter.setMemberIds(host.activity.memberIds);
      }
}
