/*
 * Handles long presses on a long-read row, choosing between a photo dialog and the layout's
 * long-click callback by the message's subtype and type.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.PhotoViewDialog;

class LongReadLongClickListener implements View.OnLongClickListener {
    final ChatListBaseLongReadLayout layout;

    LongReadLongClickListener(ChatListBaseLongReadLayout chatListBaseLongReadLayout) {
        this.layout = chatListBaseLongReadLayout;
    }

    public boolean onLongClick(View view) {
        // Subtype 0 does nothing, yet the press is still consumed because true is returned below.
        if (this.layout.message.getSubType() != 0) {
            // Type 2 gets a PhotoViewDialog kept in layout.dialog; other types reach the callback
            // only when one is set.
            if (this.layout.message.getMsgType() == 2) {
                this.layout.dialog = new PhotoViewDialog(this.layout.context, R.style.dialog, this.layout.message, this.layout);
                this.layout.dialog.show();
            } else if (this.layout.longClickListener != null) {
                this.layout.longClickListener.onMessageLongClick(view, this.layout, this.layout.message);
            }
        }
        return true;
    }
}
