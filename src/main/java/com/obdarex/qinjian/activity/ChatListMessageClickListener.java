/*
 * Confirms a menu choice for one message by closing the confirm dialog and then sending that
 * message's read sequence.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.MessageSender;

class ChatListMessageClickListener implements android.view.View.OnClickListener {

    final JyMessage message;
    final ChatListActivity activity;

    ChatListMessageClickListener(ChatListActivity activity, JyMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        // The receiver type and id, the group id and both the server and local sequence numbers
        // all come from the message captured at construction.
        MessageSender.sendReadSeq(message.getToType(), message.getToId(), message.getGroupId(), message.getMsgSeqServer(), message.getMsgSeqLocal());
    }
}
