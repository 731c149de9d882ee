/*
 * Forwards a long press on a chat item to the layout's longClickListener along with the view,
 * layout and current message.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ChatListBaseItemLayout layout;

    ItemLongClickListener(ChatListBaseItemLayout chatListBaseItemLayout) {
        this.layout = chatListBaseItemLayout;
    }

    public boolean onLongClick(View view) {
        this.layout.longClickListener.onMessageLongClick(view, this.layout, this.layout.message);
        // True consumes the event, so a click is not triggered after the long press.
        return true;
    }
}
