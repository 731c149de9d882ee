/*
 * Ends the chat screen's refresh by calling finishRefresh on the activity when run.
 */
package com.obdarex.qinjian.activity;

class ChatListReloadRunnable implements Runnable {

    final ChatListActivity activity;

    ChatListReloadRunnable(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishRefresh();
    }
}
