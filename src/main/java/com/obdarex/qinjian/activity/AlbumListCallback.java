package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoOpPairedListener;

/**
 * For the images of a private chat: the other member's name becomes the title once both members
 * are loaded.
 */
class AlbumListCallback extends NoOpPairedListener {

    final AlbumListActivity activity;

    AlbumListCallback(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntitiesChanged(ContactInfo first, final ContactInfo second) {
        if (second == null || second.getUid() != activity.toId) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.titleLayout.setMiddleTextSimple(MessageTextUtils.senderNameOf(second), 0, null);
            }
        });
    }
}
