package com.obdarex.qinjian.views.chat;

import android.view.View;

/**
 * Hands a long press on a call record to the layout's listener, which opens the message menu.
 */
class VedioCallLongClickListener implements View.OnLongClickListener {
    final ChatListBaseVedioCallLayout layout;

    VedioCallLongClickListener(ChatListBaseVedioCallLayout chatListBaseVedioCallLayout) {
        this.layout = chatListBaseVedioCallLayout;
    }

    @Override
    public boolean onLongClick(View view) {
        if (layout.longClickListener != null) {
            layout.longClickListener.onMessageLongClick(view, layout, layout.message);
        }
        return true;
    }
}
