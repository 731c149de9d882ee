package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

/**
 * For the images of a group chat: the group's name becomes the title.
 */
class ListDataListener extends NoopGroupDataListener {

    final AlbumListActivity activity;

    ListDataListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(final Group group) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.titleLayout.setMiddleTextSimple(group.getName(), 0, null);
            }
        });
    }
}
