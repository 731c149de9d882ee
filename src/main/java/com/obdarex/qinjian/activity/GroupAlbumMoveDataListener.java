/*
 * Receives album list changes and posts them to the UI thread as a GroupAlbumMoveDataUpdate, which
 * filters them and shows them on the move screen.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.feed.AlbumListManager;

import java.util.List;

class GroupAlbumMoveDataListener implements AlbumListManager.AlbumListListener {
    final GroupAlbumMoveListActicity activity;

    GroupAlbumMoveDataListener(GroupAlbumMoveListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onAlbumsChanged(List<GroupAlbum> items) {
        activity.runOnUiThread(new GroupAlbumMoveDataUpdate(this, items));
    }

}
