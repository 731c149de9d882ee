/*
 * Applies a loaded page of messages to the chat screen on the UI thread. The constructor captures
 * the conversation the load was for, and run discards the result if the screen has since switched
 * to another conversation. ChatScrollUtils picks a scroll type from the flag and the list's
 * visible range. The runnable scrolls or updates the new-message banner to match, then hands the
 * list to the adapter.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ChatScrollUtils;

import java.util.List;

class ChatListUpdateRunnable implements Runnable {

    /**
     * chatType, chatId and groupId identify the conversation at request time and are compared with
     * the activity's current values in run.
     */
    final int chatType;
    final long chatId;
    final long groupId;
    final int scrollFlag;
    final int newMessageCount;
    final List messages;
    final ChatListActivity activity;

    ChatListUpdateRunnable(ChatListActivity activity, int chatType, long chatId, long groupId, int scrollFlag, int newMessageCount, List list) {
        this.activity = activity;
        this.chatType = chatType;
        this.chatId = chatId;
        this.groupId = groupId;
        this.scrollFlag = scrollFlag;
        this.newMessageCount = newMessageCount;
        this.messages = list;
    }

    @Override
    public void run() {
        // The refresh ends before the identity check, so a discarded result still stops the
        // refresh.
        activity.finishRefresh();
        if (activity.chatType != chatType || chatId != activity.chatId || groupId != activity.groupId) {
            return;
        }
        switch (ChatScrollUtils.getScrollType(scrollFlag, activity.firstVisiblePosition, activity.visibleCount, activity.itemCount)) {
            case 1:
                // Scrolls to the last new message, counting header rows; for example, 10 new
                // messages and 1 header scroll to position 10.
                activity.layoutManager.scrollToPositionWithOffset((newMessageCount - 1) + activity.adapter.getHeaderCount(), 0);
                break;
            case 2:
                // Scrolls to itemCount when there are more than two items or no messages came, and
                // otherwise to the message count. For example, itemCount 2 with 3 messages gives
                // position 3.
                if (activity.itemCount - 2 > 0 || messages == null || messages.isEmpty()) {
                    activity.layoutManager.scrollToPositionWithOffset(activity.itemCount, 0);
                } else {
                    activity.layoutManager.scrollToPositionWithOffset(messages.size(), 0);
                }
                break;

            case 6:
                // With no new messages this case returns before the adapter is touched. Otherwise
                // the phone vibrates only while the activity is neither stopped nor paused, and
                // the banner count accumulates: 3 and then 2 gives 5, followed by the
                // chat_newmsgcount text.
                if (newMessageCount != 0) {
                    if ((!activity.stopped) && (!activity.paused))
                        AppUtils.vibrate();
                    activity.newUnreadView.setVisibility(View.VISIBLE);
                    activity.newUnreadCount += newMessageCount;
                    activity.newUnreadView.setText(String.valueOf(activity.newUnreadCount) + activity.getResources().getString(R.string.chat_newmsgcount));
                    break;
                }
                return;
            // Types 3 to 5, and any value not listed, skip scrolling and go straight to the
            // adapter update.
            case 3:
            case 4:
            case 5:
                break;
        }
        // The adapter's whole list is replaced and redrawn.
        activity.adapter.setMessages(messages);
        activity.adapter.notifyDataSetChanged();
    }
}
