/*
 * Receives album list changes and posts them to the UI thread as a GroupAlbumListDataUpdate, which
 * stores and displays them on the album list screen.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.feed.AlbumListManager;

import java.util.List;

class GroupAlbumListDataListener implements AlbumListManager.AlbumListListener {
    final GroupAlbumListActicity activity;

    GroupAlbumListDataListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onAlbumsChanged(List<GroupAlbum> items) {
        activity.runOnUiThread(new GroupAlbumListDataUpdate(this, items));
    }

}
