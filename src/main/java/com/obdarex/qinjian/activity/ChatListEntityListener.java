package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.NoOpPairedListener;

class ChatListEntityListener extends NoOpPairedListener {

    final ChatListActivity activity;

    ChatListEntityListener(ChatListActivity chatlistactivity) {
        this.activity = chatlistactivity;
    }

    @Override
    public void onEntitiesChanged(ContactInfo contactinfo, ContactInfo contactinfo1) {
        activity.contactEntity = contactinfo;
        activity.systemEntity = contactinfo1;
        if (contactinfo1.getUid() == activity.chatId)
            activity.runOnUiThread(new ChatListEntityUpdateRunnable(this, contactinfo1));
    }
}
