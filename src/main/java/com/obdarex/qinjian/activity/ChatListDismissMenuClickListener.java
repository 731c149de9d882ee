/*
 * Closes the chat screen's confirm dialog on tap, unlike ChatListMessageClickListener, which also
 * sends the read sequence of its message.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatListDismissMenuClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListDismissMenuClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }

}
