/*
 * Closes the album list screen on click, unless the activity's isQuickClick returns true for the
 * view, in which case the click is ignored.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupAlbumListCloseListener implements View.OnClickListener {
    final GroupAlbumListActicity activity;

    GroupAlbumListCloseListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isQuickClick(v)) {
            activity.finish();
        }
    }
}
