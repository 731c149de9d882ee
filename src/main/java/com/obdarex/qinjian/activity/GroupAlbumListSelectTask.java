/*
 * When the activity's notJoined flag is set, it shows the join dialog. Otherwise it remembers the
 * album on the activity as the upload target and opens the picture picker with fixed arguments.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;

class GroupAlbumListSelectTask implements Runnable {
    final GroupAlbumListSelectListener owner;
    final GroupAlbum item;

    GroupAlbumListSelectTask(GroupAlbumListSelectListener owner, GroupAlbum item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if (owner.activity.notJoined) {
            owner.activity.showJoinGroupDialog();
        } else {
            owner.activity.album = item;
            PictureActivity.startPickWithSize(owner.activity, 2000, 2, 100);
        }
    }
}
