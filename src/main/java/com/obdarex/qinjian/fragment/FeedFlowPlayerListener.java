/*
 * Mirrors player events on the music button. A feed start or an end shows the button as not
 * playing, and an end also calls onMusicAnimEnd. Progress marks it as playing, sets its position
 * and looks up the song so its cover can be loaded.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.audio.XiamiPlayer;

class FeedFlowPlayerListener implements XiamiPlayer.FeedListener {
    final FeedFlowFragment fragment;

    FeedFlowPlayerListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedStart() {
        fragment.musicPlayButton.setPlaying(false);
    }

    @Override
    public void onEnded() {
        fragment.musicPlayButton.setPlaying(false);
        if (fragment.musicPlayButton != null) {
            fragment.onMusicAnimEnd();
        }
    }

    @Override
    public void onFeedProgress(long songId) {
        fragment.musicPlayButton.setPlaying(true);
        fragment.musicPlayButton.setPosition(songId);
        // The lookup result arrives in FeedFlowSongLoadCallback, which posts the cover load to the
        // host's UI thread.
        XiamiPlayer.getInstance().findSong(songId, new FeedFlowSongLoadCallback(this));

    }
}
