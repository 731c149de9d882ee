/*
 * Menu button click that opens the create-album dialog, skipping clicks for which the activity's
 * isQuickClick returns true.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupAlbumListMenuListener implements View.OnClickListener {
    final GroupAlbumListActicity activity;

    GroupAlbumListMenuListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isQuickClick(v)) {
            activity.showCreateAlbumDialog();
        }
    }
}
