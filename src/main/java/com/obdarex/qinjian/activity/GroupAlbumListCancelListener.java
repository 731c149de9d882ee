/*
 * Cancel button for a hint dialog on the album list screen. It dismisses the dialog and does
 * nothing else, unlike GroupAlbumListCreateListener, which also starts an apply flow.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupAlbumListCancelListener implements View.OnClickListener {
    final GroupAlbumListActicity activity;
    final HintDialog helper;

    GroupAlbumListCancelListener(GroupAlbumListActicity acticity, HintDialog dialog) {
        this.activity = acticity;
        this.helper = dialog;
    }

    @Override
    public void onClick(View view) {
        helper.dismiss();
    }
}
