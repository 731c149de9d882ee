/*
 * Removes the song tagged on the tapped close button and stops playback if the player is playing
 * that song.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.qinjian.audio.XiamiPlayer;

class MusicRemoveClickListener implements View.OnClickListener {

    final FeedMusicAdapter adapter;

    MusicRemoveClickListener(FeedMusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SongInfo tag = (SongInfo)v.getTag();
        // A button without a tag is ignored.
        if (tag != null) {
            adapter.removeMusic(tag);
            // The check uses the song id after removal, so a song being previewed does not keep
            // playing once it leaves the list.
            if (XiamiPlayer.getInstance().isPlayingSong(tag.getSongId())) {
                XiamiPlayer.getInstance().stop();
            }
        }
    }
}
