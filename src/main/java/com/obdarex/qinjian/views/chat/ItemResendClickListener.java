/*
 * Retries sending a chat message when its send-state view is tapped: without a network it only
 * shows a toast, otherwise it wraps the layout's message in a MessageListPacket and submits it to
 * the session processor.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TipToast;

class ItemResendClickListener implements View.OnClickListener {
    final ChatListBaseItemLayout layout;

    ItemResendClickListener(ChatListBaseItemLayout chatListBaseItemLayout) {
        this.layout = chatListBaseItemLayout;
    }

    public void onClick(View view) {
        if (!AppUtils.isNetworkConnected(this.layout.getContext())) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }
        // Detaching the listener first stops a second tap on this view from sending the same
        // message again.
        this.layout.sendStateLayout.setOnClickListener(null);
        MessageListPacket messageListPacket = new MessageListPacket();
        this.layout.message.setMsgState(1);
        messageListPacket.setMessage(this.layout.message);
        SessionManager.getInstance().getProcessor().send(messageListPacket);
    }
}
