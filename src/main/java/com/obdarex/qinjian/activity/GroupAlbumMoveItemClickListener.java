/*
 * Picks the target album for a move. The first row opens the create-album dialog; any other row
 * returns the chosen album's id to the caller as an OK result and closes the screen.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.GroupAlbum;

class GroupAlbumMoveItemClickListener implements AdapterView.OnItemClickListener {
    final GroupAlbumMoveListActicity activity;

    GroupAlbumMoveItemClickListener(GroupAlbumMoveListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row creates a new album; the others are existing albums
        if (position == 0) {
            activity.showCreateAlbumDialog();
            return;
        }
        // The list is offset by the create row, so position 1 is album 0; for example, position 3
        // selects the album at index 2.
        GroupAlbum album = activity.albumList.get(position - 1);
        final Intent intent = activity.getIntent();
        intent.putExtra("move_album", album.getAlbumId());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
