package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

/**
 * Handles a photo list update.
 *
 * <p>Updates the photo count label text and the host's album name state
 * for the matching {@code GroupAlbum}.
 */
class PhotoCountUpdate implements Runnable {
      final PhotoListCallback host;
      final List photos;

      PhotoCountUpdate(PhotoListCallback host, List photos) {
            this.host = host;
            this.photos = photos;
      }

      @Override
      public void run() {
            // Every album in the list is checked; each one whose id matches updates the label.
            for (GroupAlbum album : (List<GroupAlbum>) photos) {
                  if (album.getAlbumId() == host.activity.albumId) {
                        // The localized format string receives the album's total photo count.
                        host.activity.photoNumText.setText(String.format(
                                AppUtils.getLocalizedString(R.string.group_album_photo_num_format),
                                album.getTotal()));
                        // The title replaces the name only when a name is already set; a null name
                        // stays null.
                        if (host.activity.albumName != null) {
                              host.activity.albumName = album.getTitle();
                        }
                  }
            }
      }
}
