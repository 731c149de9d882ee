package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.XListView.XListView;

/**
 * Pulling the add screen's list reloads it; reaching its end loads the next page.
 */
class MusicAddScrollListener implements XListView.XListViewListener {
    final QLoveMusicAddFragment fragment;

    MusicAddScrollListener(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }

    @Override
    public void onLoadMore() {
        new Thread(new LoadOnlineMusicTask(fragment)).start();
    }
}
