/*
 * Loads the found song's image URL into the cover image of the fragment's music button. It reaches
 * the fragment through the load callback and the player listener, and must run on the UI thread
 * because it changes a view.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.selvanix.sdk.entities.OnlineSong;

class FeedFlowSongCoverRunnable implements Runnable {

    final FeedFlowSongLoadCallback listener;
    final OnlineSong song;

    FeedFlowSongCoverRunnable(FeedFlowSongLoadCallback listener, OnlineSong song) {
        this.listener = listener;
        this.song = song;
    }

    @Override
    public void run() {
        ImageDisplayHelper.displayImage(song.getImageUrl(),
                listener.playerListener.fragment.musicPlayButton.getCoverImage(), new DisplayOptions());
    }
}
