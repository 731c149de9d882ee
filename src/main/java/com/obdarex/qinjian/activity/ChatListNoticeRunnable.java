package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.TransferProgressPacket;

class ChatListNoticeRunnable implements Runnable {

    final ChatListResultRunnable outer;

    ChatListNoticeRunnable(ChatListResultRunnable chatlistresultrunnable) {
        this.outer = chatlistresultrunnable;
    }

    @Override
    public void run() {
        // This cast relies on ChatListResultRunnable posting this only for TransferProgressPacket.
        // Messages are always loaded from the saved position; an empty draft leaves the input as
        // it is.
        TransferProgressPacket transferprogresspacket = (TransferProgressPacket) outer.event;
        outer.activity.messageLoader.loadNewerMessages(transferprogresspacket.getProgress());
        String s = transferprogresspacket.getTitle();
        if (TextUtils.isEmpty(s))
            return;
        outer.activity.chatModeLayout.setInputText(s);
    }
}
