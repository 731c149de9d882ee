/*
 * UI-thread step that keeps the new album list on the activity, where item clicks index into it,
 * and passes the same list to the adapter.
 */
package com.obdarex.qinjian.activity;

import java.util.List;

class GroupAlbumListDataUpdate implements Runnable {
    final GroupAlbumListDataListener owner;
    final List list;

    GroupAlbumListDataUpdate(GroupAlbumListDataListener owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.activity.albumList = list;
        owner.activity.albumAdapter.setAlbums(list);
    }
}
