/*
 * Opens the feed detail screen for the fragment's album and group photo when tapped, then
 * dismisses the fragment's request.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.activity.FeedDetailActivity;

class AlbumFeedClickListener implements View.OnClickListener {

    final AlbumFragment fragment;

    AlbumFeedClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps for which isDoubleClick returns true do nothing.
        if (!fragment.isDoubleClick(v)) {
            FeedDetailActivity.start(fragment.host, fragment.albumId, fragment.dataLoader.getGroupPhotoId());
            fragment.request.dismiss();
        }
    }
}
