/*
 * Handles a tap on an album-tag chat row by opening the album image screen for that message's
 * conversation.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.qinjian.activity.AlbumActivity;

class AlbumTagClickListener implements View.OnClickListener {
    final ChatListBaseAlbumTagLayout layout;

    AlbumTagClickListener(ChatListBaseAlbumTagLayout chatListBaseAlbumTagLayout) {
        this.layout = chatListBaseAlbumTagLayout;
    }

    public void onClick(View view) {
        // The message is read at tap time, so the album opened follows whatever message the layout
        // holds when tapped.
        AlbumActivity.startForImage(this.layout.getContext(), this.layout.message.getGroupId(), this.layout.message.getToType(), this.layout.message.getToId(), this.layout.message.getAlbumTag().getMsgSeq());
    }
}
