/*
 * Links the XListView to song searching: pull-to-refresh does nothing, while load-more asks the
 * results fragment to load the next page of songs.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.XListView.XListView;

class StatusMusicSearchRefreshListener implements XListView.LoadListener {

    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchRefreshListener(StatusMusicSearchResultSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        fragment.loadSongs();
    }
}
