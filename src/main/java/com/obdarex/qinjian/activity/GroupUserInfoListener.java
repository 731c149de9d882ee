/*
 * Group data callback for GroupUserInfoActivity. It posts each group change and member update to
 * the UI thread as GroupUserInfoGroupRunnable and GroupUserInfoMembersRunnable, and answers true
 * to showAllEntries.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class GroupUserInfoListener extends NoopGroupDataListener {

    final GroupUserInfoActivity activity;
    GroupUserInfoListener(GroupUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.runOnUiThread(new GroupUserInfoGroupRunnable(this, group));
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
        activity.runOnUiThread(new GroupUserInfoMembersRunnable(this, entries));
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}
