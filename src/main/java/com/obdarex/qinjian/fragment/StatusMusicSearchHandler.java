/*
 * Receives song search results for StatusMusicSearchResultSongsFragment; StatusMusicSearchLoadTask
 * posts them with what 0 and a pair of query info and one page of songs.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Pair;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class StatusMusicSearchHandler extends Handler {

    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchHandler(StatusMusicSearchResultSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                @SuppressWarnings("unchecked")
                Pair<QueryInfo, List<OnlineSong>> result = (Pair<QueryInfo, List<OnlineSong>>) msg.obj;
                // A null pair, as searchSongs may return, shows a network error toast and leaves
                // pageOffset unchanged, so the next load task asks for the same page again.
                if (result != null) {
                    // The offset only advances on a result: with pageOffset 0 the load task asked
                    // for page 1, and afterwards it asks for page 2.
                    fragment.pageOffset++;
                    fragment.queryInfo = result.first;
                    List<OnlineSong> temp = result.second;
                    fragment.songs.addAll(temp);
                    String num = String.valueOf(fragment.queryInfo.getResultCount());
                    fragment.resultView.setText(Html.fromHtml("已经为你找到<font color=\"#FF0000\">" + num + "</font>首相关歌曲"));
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(R.string.error_neterror);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
