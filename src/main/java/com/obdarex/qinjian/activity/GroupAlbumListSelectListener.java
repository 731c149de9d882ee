/*
 * Adapter callback for an album's upload button. It posts a GroupAlbumListSelectTask to the UI
 * thread, which chooses between the join prompt and the photo picker.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.adapter.GroupAlbumAdapter;

class GroupAlbumListSelectListener implements GroupAlbumAdapter.UploadListener {
    final GroupAlbumListActicity activity;

    GroupAlbumListSelectListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onUploadClick(GroupAlbum item) {
        activity.runOnUiThread(new GroupAlbumListSelectTask(this, item));
    }
}
