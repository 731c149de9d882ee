/*
 * UI step that stores the filtered album list on the activity and gives that same filtered list to
 * the adapter, so item clicks and the displayed rows index the same data.
 */
package com.obdarex.qinjian.activity;

import java.util.List;

class GroupAlbumMoveDataUpdate implements Runnable {
    final GroupAlbumMoveDataListener owner;
    final List list;

    GroupAlbumMoveDataUpdate(GroupAlbumMoveDataListener owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.activity.albumList = owner.activity.filterAlbums(list);
        owner.activity.moveAdapter.setAlbums(owner.activity.albumList);
    }
}
