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
        // Progress is always set; an empty title leaves the shown title as it is.
        TransferProgressPacket transferprogresspacket = (TransferProgressPacket) outer.event;
        outer.activity.messageLoader.setProgress(transferprogresspacket.getProgress());
        String s = transferprogresspacket.getTitle();
        if (TextUtils.isEmpty(s))
            return;
        outer.activity.chatModeLayout.showTitle(s);
    }
}
