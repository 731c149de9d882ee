/*
 * Shows the album list's title bar and sets its title text to the group's name; it must run on the
 * UI thread, where AlbumDataListener posts it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.Group;

class AlbumTitleUpdater implements Runnable {
    final AlbumDataListener listener;
    final Group album;

    AlbumTitleUpdater(AlbumDataListener listener, Group album) {
        this.listener = listener;
        this.album = album;
    }

    @Override
    public void run() {
        listener.activity.titleLayout.setVisibility(View.VISIBLE);
        listener.activity.titleLayout.getTitleView().setText(album.getName());
    }
}
