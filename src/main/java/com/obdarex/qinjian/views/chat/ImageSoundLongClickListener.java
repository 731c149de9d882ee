/*
 * Forwards a long press on an image-with-sound row to the layout's longClickListener, passing the
 * pressed view, the layout and its message.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

class ImageSoundLongClickListener implements View.OnLongClickListener {
    final ChatListBaseImageSoundLayout layout;

    ImageSoundLongClickListener(ChatListBaseImageSoundLayout chatListBaseImageSoundLayout) {
        this.layout = chatListBaseImageSoundLayout;
    }

    public boolean onLongClick(View view) {
        this.layout.longClickListener.onMessageLongClick(view, this.layout, this.layout.message);
        // Returning true consumes the press, so no plain click fires after it.
        return true;
    }
}
