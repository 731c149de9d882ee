/*
 * Makes the unread view measure, lay out and redraw again, requesting layout before invalidating
 * it.
 */
package com.obdarex.qinjian.activity;

class ChatListRelayoutRunnable implements Runnable {

    final ChatListActivity activity;

    ChatListRelayoutRunnable(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.unreadView.requestLayout();
        activity.unreadView.invalidate();
    }
}
