/*
 * Handles a tap on a phiz row by opening either the album or a full image view of the message.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.PhotoViewActivity;

class PhizClickListener implements View.OnClickListener {
    final ChatListBasePhizLayout layout;

    PhizClickListener(ChatListBasePhizLayout chatListBasePhizLayout) {
        this.layout = chatListBasePhizLayout;
    }

    public void onClick(View view) {
        // Message state 0 opens the album at the message's server sequence, widened to long; any
        // other state opens only the image URL in PhotoViewActivity.
        if (this.layout.message.getMsgState() == 0) {
            AlbumActivity.startForImage(this.layout.getContext(), this.layout.message.getGroupId(), this.layout.message.getToType(), this.layout.message.getToId(), (long) this.layout.message.getMsgSeqServer());
        } else {
            PhotoViewActivity.start(this.layout.getContext(), this.layout.message.getImageUrl());
        }
    }
}
