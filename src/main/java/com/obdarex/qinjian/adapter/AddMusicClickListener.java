/*
 * Opens the music picker from the add cell of the feed song list, handing it the songs already
 * chosen without the placeholder.
 */
package com.obdarex.qinjian.adapter;

import android.app.Activity;
import android.view.View;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.qinjian.activity.MusicActivity;

import java.util.ArrayList;

class AddMusicClickListener implements View.OnClickListener {

    final FeedMusicAdapter adapter;

    AddMusicClickListener(FeedMusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // drop the trailing add-button entry before handing the songs over
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        songs.addAll(adapter.items);
        // The add cell is only bound when the list ends with a placeholder, so this removes that
        // placeholder. For example, two songs plus the placeholder leave two.
        songs.remove(songs.size()-1);
        MusicActivity.startForResult((Activity)adapter.context,
                3,
                songs);
    }
}
