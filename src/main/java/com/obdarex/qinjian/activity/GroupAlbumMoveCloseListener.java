/*
 * Closes the album move screen on click, unless the activity's isQuickClick returns true for the
 * view, in which case nothing happens.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupAlbumMoveCloseListener implements View.OnClickListener {
    final GroupAlbumMoveListActicity activity;

    GroupAlbumMoveCloseListener(GroupAlbumMoveListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isQuickClick(v)) {
            activity.finish();
        }
    }
}
