/*
 * Drains the shared pendingGroupIds list one id per run. If the group is still stored as a main
 * group, it refreshes that group's users, then re-arms message 1 ten seconds later. An empty list
 * cancels message 1 instead, which ends the loop.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;

class GroupUsersUpdater implements Runnable {
    final GroupProcess.WorkHandler handler;

    GroupUsersUpdater(GroupProcess.WorkHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger.d(handler.groupProcess.tag, "process handle running!");

        if (handler.groupProcess.pendingGroupIds.size() == 0) {
            Logger.d(handler.groupProcess.tag, "stop update group users");
            handler.groupProcess.workHandler.removeMessages(1);
            return;
        }

        // remove(0) removes by index, not the value 0, so ids leave in list order and an id is
        // dropped even when no main group is found for it.
        long groupId = handler.groupProcess.pendingGroupIds.remove(0);

        if (handler.groupProcess.getDatabase().getGroupDao().getMainGroup(groupId) != null) {
            Logger.d(handler.groupProcess.tag, "update group users : " + groupId);
            handler.groupProcess.fetchGroupUsers(groupId,false);
        }

        // schedule the next group after 10 seconds
        handler.groupProcess.workHandler.sendEmptyMessageDelayed(1, 10000L);
    }
}
