/*
 * Forwards a long press on a text row to the layout's longClickListener when one is set.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {
    final ChatListBaseTextLayout layout;

    TextLongClickListener(ChatListBaseTextLayout chatListBaseTextLayout) {
        this.layout = chatListBaseTextLayout;
    }

    public boolean onLongClick(View view) {
        if (this.layout.longClickListener != null) {
            this.layout.longClickListener.onMessageLongClick(view, this.layout, this.layout.message);
        }
        // The press is consumed even when no listener is set.
        return true;
    }
}
