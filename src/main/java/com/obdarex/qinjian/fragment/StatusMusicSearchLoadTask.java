/*
 * Runs one song search page through XiamiPlayer and forwards the result, null included, to the
 * fragment's handler as a message with what 0.
 */
package com.obdarex.qinjian.fragment;

import android.os.Message;
import android.util.Pair;

import com.obdarex.qinjian.audio.XiamiPlayer;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class StatusMusicSearchLoadTask implements Runnable {

    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchLoadTask(StatusMusicSearchResultSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        XiamiPlayer player = XiamiPlayer.getInstance();
        // Pages are requested as pageOffset + 1; the handler raises pageOffset only after a
        // non-null result.
        Pair<QueryInfo, List<OnlineSong>> pair = player.searchSongs(fragment.keyword,
                fragment.pageOffset + 1, fragment.pageSize);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = pair;
        fragment.handler.sendMessage(msg);
    }
}
