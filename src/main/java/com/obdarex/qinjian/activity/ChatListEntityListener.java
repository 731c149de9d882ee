/*
 * Keeps the chat screen's two ContactInfo entities current, and retitles the screen on the UI
 * thread when the system entity belongs to the current chat.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.NoOpPairedListener;

class ChatListEntityListener extends NoOpPairedListener {

    final ChatListActivity activity;

    ChatListEntityListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntitiesChanged(ContactInfo contactEntity, ContactInfo systemEntity) {
        // Both entities are stored on every call, even when the uid check below fails and the
        // title stays as it is.
        activity.contactEntity = contactEntity;
        activity.systemEntity = systemEntity;
        if (systemEntity.getUid() == activity.chatId)
            activity.runOnUiThread(new ChatListEntityUpdateRunnable(this, systemEntity));
    }
}
