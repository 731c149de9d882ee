/*
 * Opens the photo list of the tapped album, and also passes the group name when the activity's
 * notJoined flag is set.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class GroupAlbumListItemClickListener implements AdapterView.OnItemClickListener {
    final GroupAlbumListActicity activity;

    GroupAlbumListItemClickListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int header = activity.albumListView.getHeaderViewsCount();
        // List positions include header rows, so they are subtracted: with one header, position 3
        // maps to album index 2.
        final int rpos = position - header;
        // Positions past the end of the album list, such as a footer row, do nothing.
        if (rpos < activity.albumList.size()) {
            final GroupAlbum album = activity.albumList.get(rpos);
            if (activity.notJoined) {
                // A missing group name falls back to a localized default string, which is stored
                // on the activity for later taps.
                if (activity.groupName == null) {
                    activity.groupName = AppUtils.getLocalizedString(R.string.creategroup_grouptype_open);
                }
                GroupAlbumPhotoListActicity.launchWithGroupName(activity, activity.groupId, album.getAlbumId(), album.getTitle(), activity.groupName, album.getUid());
            } else {
                GroupAlbumPhotoListActicity.launch(activity, activity.groupId, album.getAlbumId(), album.getTitle(), album.getUid());
            }
        }
    }
}
