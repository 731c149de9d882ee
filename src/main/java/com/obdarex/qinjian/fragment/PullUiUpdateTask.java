package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveMusic;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.activity.QLoveMusicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The device answered the music-list request: its songs (kept by ContactController for the
 * device) fill the list, and become what the screen's next and previous buttons step through; an
 * empty list shows the empty view, a failed request the error view.
 */
class PullUiUpdateTask implements Runnable {
    final QLoveMusicPullFragment fragment;
    final DeviceEvent event;

    PullUiUpdateTask(QLoveMusicPullFragment fragment, DeviceEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.loadLayout.setVisibility(View.GONE);
        if (event.getResultCode() != 0) {
            fragment.showErrorState();
            return;
        }
        List<JyQLoveMusic> music = ContactController.getMusicList(fragment.deviceInfo.getUserId());
        fragment.musicList = music != null ? music : new ArrayList<JyQLoveMusic>();
        fragment.items.clear();
        fragment.items.addAll(fragment.convertMusic(fragment.musicList));
        fragment.adapter.setItems(fragment.items);
        if (fragment.getActivity() instanceof QLoveMusicActivity) {
            ((QLoveMusicActivity) fragment.getActivity()).setSongsFromMusic(fragment.musicList);
        }
        if (fragment.items.isEmpty()) {
            fragment.showEmptyState();
        } else {
            fragment.showListState();
        }
    }
}
