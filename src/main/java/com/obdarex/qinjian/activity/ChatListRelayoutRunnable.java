package com.obdarex.qinjian.activity;

class ChatListRelayoutRunnable implements Runnable {

    final ChatListActivity activity;

    ChatListRelayoutRunnable(ChatListActivity chatlistactivity) {
        this.activity = chatlistactivity;
    }

    /**
     * Layout is requested before the redraw. This must run on the UI thread.
     */
    @Override
    public void run() {
        activity.unreadView.requestLayout();
        activity.unreadView.invalidate();
    }
}
