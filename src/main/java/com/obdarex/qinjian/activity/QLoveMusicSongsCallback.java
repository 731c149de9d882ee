package com.obdarex.qinjian.activity;

import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

/**
 * Makes the recommended songs the list that next and previous step through; no songs leaves the
 * list as it is.
 */
class QLoveMusicSongsCallback implements OnlineSongsCallback {
    final QLoveMusicActivity activity;

    QLoveMusicSongsCallback(QLoveMusicActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(int status, Object songs) {
        if (songs != null) {
            activity.setSongs((List<OnlineSong>) songs);
        }
    }
}
