/*
 * Bound to a view in GroupAlbumPhotoListActicity; the repeat-tap decision rests with the
 * activity's isQuickClick, which receives the clicked view.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Ignores quick repeated clicks, otherwise starts the photo picker.
 */
class PhotoListClickListener implements View.OnClickListener {
      final GroupAlbumPhotoListActicity activity;

      PhotoListClickListener(GroupAlbumPhotoListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            if (!activity.isQuickClick(v)) {
                  activity.startPhotoPicker();
            }
      }
}
