package com.obdarex.qinjian.fragment;

import android.text.TextUtils;
import android.util.Pair;

import com.obdarex.qinjian.audio.XiamiPlayer;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

/**
 * Loads the next page of online songs for the add screen: the keyword's search results, or the
 * recommended songs while no keyword is entered. The result (null on failure) goes to the
 * fragment's MusicAddHandler.
 */
class LoadOnlineMusicTask implements Runnable {
    static final int MSG_APPEND = 0;
    static final int MSG_REPLACE = 1;
    final QLoveMusicAddFragment fragment;

    LoadOnlineMusicTask(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    /** The page to ask for, counted from 1. */
    int page() {
        return fragment.pageIndex + 1;
    }

    int what() {
        return MSG_APPEND;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(fragment.keyword)) {
            XiamiPlayer.getInstance().getRecommendSongs(new OnlineSongsCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(int status, Object songs) {
                    fragment.handler.obtainMessage(what(), songs == null ? null
                            : Pair.create((QueryInfo) null, (List<OnlineSong>) songs)).sendToTarget();
                }
            });
        } else {
            Pair<QueryInfo, List<OnlineSong>> pair = XiamiPlayer.getInstance().searchSongs(fragment.keyword,
                    page(), fragment.pageSize);
            fragment.handler.obtainMessage(what(), pair).sendToTarget();
        }
    }
}
