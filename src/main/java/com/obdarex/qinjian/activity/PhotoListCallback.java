/*
 * Album-list listener that wraps each new album list in a PhotoCountUpdate runnable and posts it
 * to the UI thread. That runnable updates the count for the album on screen.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.feed.AlbumListManager;

import java.util.List;

class PhotoListCallback implements AlbumListManager.AlbumListListener {
      final GroupAlbumPhotoListActicity activity;

      PhotoListCallback(GroupAlbumPhotoListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onAlbumsChanged(List<GroupAlbum> albums) {
            activity.runOnUiThread(new PhotoCountUpdate(this, albums));
      }
}
