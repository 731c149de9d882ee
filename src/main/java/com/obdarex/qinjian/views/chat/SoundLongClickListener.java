/*
 * Shows a ChatMenuPopup anchored at the long-pressed sound view, with the layout as tool listener
 * and its content view attached.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.qinjian.views.ChatMenuPopup;

class SoundLongClickListener implements View.OnLongClickListener {
    final ChatListBaseSoundLayout layout;

    SoundLongClickListener(ChatListBaseSoundLayout chatListBaseSoundLayout) {
        this.layout = chatListBaseSoundLayout;
    }

    public boolean onLongClick(View view) {
        // Message type 1 with subtype 3 gets no menu; both exits return false, leaving the press
        // unconsumed.
        if (this.layout.message.getMsgType() == 1 && this.layout.message.getSubType() == 3) {
            return false;
        }
        ChatMenuPopup chatMenuPopup = new ChatMenuPopup(this.layout.context, view, this.layout.message);
        // The cast requires the layout to implement ChatMenuPopup.ToolListener.
        chatMenuPopup.setToolListener((ChatMenuPopup.ToolListener) this.layout);
        chatMenuPopup.setExtraView(this.layout.contentView);
        chatMenuPopup.setMenuListener(this.layout.clickListener);
        chatMenuPopup.showAt(view);
        return false;
    }
}
