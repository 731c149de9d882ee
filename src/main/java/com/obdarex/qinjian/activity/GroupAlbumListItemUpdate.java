/*
 * UI step that applies an upload progress update. It is dropped when null or when it belongs to
 * another group; otherwise the adapter records it and the list views are redrawn so the new
 * progress shows.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.contacts.PhotoUploadProgress;

class GroupAlbumListItemUpdate implements Runnable {
    final GroupAlbumListActicity activity;
    final PhotoUploadProgress item;

    GroupAlbumListItemUpdate(GroupAlbumListActicity acticity, PhotoUploadProgress item) {
        this.activity = acticity;
        this.item = item;
    }

    @Override
    public void run() {
        if (item != null && activity.groupId == item.getGroupId()) {
            activity.albumAdapter.updateProgress(item);
            activity.albumListView.invalidateViews();
        }
    }
}
