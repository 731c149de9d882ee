/*
 * Receives group data for the chat screen and hands each change to the UI thread through runnables
 * that update the activity's cache and title.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class ChatListDataListener extends NoopGroupDataListener {

    final ChatListActivity activity;

    ChatListDataListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
        activity.runOnUiThread(new ChatListArrayRunnable(this, entries));
    }

    @Override
    public void onGroupChanged(Group meta) {
        // inputDraft is set on the delivering thread before the runnable is posted, so
        // ChatListArrayRunnable, which builds the contact name from it, sees this group once the
        // call has run.
        activity.inputDraft = meta;
        activity.runOnUiThread(new ChatListMetaRunnable(this, meta));
    }
}
