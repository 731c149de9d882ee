/*
 * Listens for group data of a single user's feed. A group change stores the group. An entries
 * change picks the user's contact by userId, posts a title update when needed, and posts the
 * loader setup to the UI thread.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.AppUtils;

class FeedUserFlowDataCallback extends NoopGroupDataListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowDataCallback(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupChanged(Group group) {
        fragment.groupEntity = group;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> result) {
        // LongSparseArray.get returns null when there is no entry for userId, so userEntity can be
        // null afterwards.
        fragment.userEntity = result.get(fragment.userId);

        // The title is rewritten only while it is empty or still shows the unknown-user text, so a
        // name already shown is kept.
        if (TextUtils.isEmpty(fragment.titleText.getText().toString()) || TextUtils.equals(fragment.titleText.getText().toString(), AppUtils.getLocalizedString(R.string.status_history_user_unknow))) {
            fragment.host.runOnUiThread(new FeedUserFlowTitleRunnable(this));
        }
        fragment.host.runOnUiThread(new FeedUserFlowPlayerRunnable(this));
    }

    @Override
    public boolean showAllEntries() {
        // Returns false, unlike the feed-flow callback, which asks for all entries.
        return false;
    }
}
