/*
 * Passes a long press on a ChatListBaseUnKnowLayout row to the layout's longClickListener, if any,
 * with the view, layout and message.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

class UnknownLongClickListener implements View.OnLongClickListener {
    final ChatListBaseUnKnowLayout layout;

    UnknownLongClickListener(ChatListBaseUnKnowLayout chatListBaseUnKnowLayout) {
        this.layout = chatListBaseUnKnowLayout;
    }

    public boolean onLongClick(View view) {
        if (this.layout.longClickListener != null) {
            this.layout.longClickListener.onMessageLongClick(view, this.layout, this.layout.message);
        }
        // Returning true consumes the press whether or not a listener handled it.
        return true;
    }
}
