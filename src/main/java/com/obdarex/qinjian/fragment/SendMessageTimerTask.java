/*
 * Runs on the Timer thread and only posts message code 1 to the fragment's timeoutHandler, so the
 * handling happens on that handler's thread.
 */
package com.obdarex.qinjian.fragment;

import java.util.TimerTask;

class SendMessageTimerTask extends TimerTask {

    final ChatModeHandwriteFragment fragment;

    SendMessageTimerTask(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.timeoutHandler.sendEmptyMessage(1);
    }
}
