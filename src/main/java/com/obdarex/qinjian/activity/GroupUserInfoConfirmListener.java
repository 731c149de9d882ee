/*
 * Group data callback for GroupUserInfoConfirmActivity that moves both kinds of update onto the UI
 * thread, posting one runnable for the group name and one for the member array.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class GroupUserInfoConfirmListener extends NoopGroupDataListener{

    final GroupUserInfoConfirmActivity activity;
    GroupUserInfoConfirmListener(GroupUserInfoConfirmActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGroupChanged(Group group) {
        activity.runOnUiThread(new GroupUserInfoConfirmGroupRunnable(this, group));
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
        activity.runOnUiThread(new GroupUserInfoConfirmMembersRunnable(this, entries));
    }

    /**
     * Answers false, whereas the album and user-info listeners answer true.
     */
    @Override
    public boolean showAllEntries() {
        return false;
    }
}
