package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.obdarex.qinjian.activity.QLoveMusicActivity;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

/**
 * Shows a loaded page of the add screen on the main thread: the songs are added to (or replace)
 * the list, which the screen's next and previous buttons then step through. No result shows the
 * error view while the list is empty.
 */
class MusicAddHandler extends Handler {
    final QLoveMusicAddFragment fragment;

    MusicAddHandler(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        Pair<QueryInfo, List<OnlineSong>> result = (Pair<QueryInfo, List<OnlineSong>>) msg.obj;
        fragment.loadLayout.setVisibility(View.GONE);
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        if (msg.what == LoadOnlineMusicTask.MSG_REPLACE) {
            fragment.pageIndex = 0;
            fragment.clearItems();
        }
        if (result == null) {
            fragment.errorLayout.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.pageIndex++;
            fragment.queryInfo = result.first;
            fragment.songs = result.second;
            fragment.items.addAll(fragment.convertSongs(result.second));
            fragment.listView.setPullLoadEnable(result.first != null && result.first.isMore());
            if (fragment.getActivity() instanceof QLoveMusicActivity) {
                ((QLoveMusicActivity) fragment.getActivity()).setSongsFromResources(fragment.items);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
