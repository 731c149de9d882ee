/*
 * Clears the music search history on click by calling removeHistory with null, then refreshes the
 * record fragment's adapter so the list reflects the change.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.feed.MusicHistoryHelper;

class StatusMusicSearchRecordClearListener implements View.OnClickListener {

    final StatusMusicSearchRecordFragment fragment;

    StatusMusicSearchRecordClearListener(StatusMusicSearchRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MusicHistoryHelper.getInstance().removeHistory(null);
        fragment.adapter.refresh();
    }
}
