/*
 * Group data listener for the settings screen. It returns false from showAllEntries and turns each
 * entries change into a GroupUserinfoRefreshTask posted with runOnUiThread, so that views are
 * updated only on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class GroupUserinfoSettingCallback extends NoopGroupDataListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoSettingCallback(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean showAllEntries() {
        return false;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> users) {
        activity.runOnUiThread(new GroupUserinfoRefreshTask(this, users));
    }

}
