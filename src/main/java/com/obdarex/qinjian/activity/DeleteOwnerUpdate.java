package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

/**
 * Handles a group refresh.
 *
 * <p>Updates host state and forwards the new group to the adapter.
 */
class DeleteOwnerUpdate implements Runnable {
      final DeleteMemberLoadCallback host;
      final Group info;

      DeleteOwnerUpdate(DeleteMemberLoadCallback host, Group info) {
            this.host = host;
            this.info = info;
      }

      @Override
      public void run() {
            // The host keeps the group so later adapter calls see the same one.
            host.activity.groupInfo = info;
            host.activity.adapter.setGroupInfo(info);
      }
}
