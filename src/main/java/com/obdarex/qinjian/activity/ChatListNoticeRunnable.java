package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.TransferProgressPacket;

class ChatListNoticeRunnable implements Runnable {

    final ChatListResultRunnable outer;

    ChatListNoticeRunnable(ChatListResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // This cast relies on ChatListResultRunnable posting this only for TransferProgressPacket.
        // Messages are always loaded from the saved position; an empty draft leaves the input as
        // it is.
        TransferProgressPacket packet = (TransferProgressPacket) outer.event;
        outer.activity.messageLoader.loadNewerMessages(packet.getProgress());
        String s = packet.getTitle();
        if (TextUtils.isEmpty(s))
            return;
        outer.activity.chatModeLayout.setInputText(s);
    }
}
