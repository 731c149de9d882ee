/*
 * Executor task that posts or replaces the single group-chat notification. It looks up the group
 * and the current user's membership in that group. It shows nothing when the group is missing or
 * has noDisturb 1, or when a membership row exists whose chatNotify is not 1. The notification
 * uses the group name as title and the prepared text as body and ticker, follows the helper's
 * sound and vibration rules, and opens ChatListActivity with the conversation extras. Afterwards
 * lastNotifiedId records the group id for cancelGoNotification.
 */
package com.obdarex.qinjian.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;

final class ShowChatNotificationTask implements Runnable {

    final NotificationHelper helper;
    final long groupId;
    final String text;
    final int type;
    final long toId;

    ShowChatNotificationTask(NotificationHelper helper, long groupId, String text, int type, long toId) {
        this.helper = helper;
        this.groupId = groupId;
        this.text = text;
        this.type = type;
        this.toId = toId;
    }

    @Override
    public void run() {
        DatabaseManager instance = DatabaseManager.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid());
        Group group = instance.getGroupStore().getMainGroup(groupId);
        Contact contact = instance.getGroupStore().getGroupUser(groupId, SessionManager.getInstance().getUid());
        if (group != null && 1 != group.getNoDisturb()) {

            if (contact == null || 1 == contact.getChatNotify()) {
                String contentTitle = group.getName();

                String titleText = text;
                String contentText = text;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(QinJianApplication.getInstance2());
                builder.setContentTitle(contentTitle).setContentText("" + contentText);

                // Applied before build, so this notification counts toward the 5-second spacing.
                helper.applyNotificationSettings(builder);

                builder.setTicker(titleText).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(R.drawable.icon);

                // Tapping does not remove it; it goes when the helper cancels it or the user
                // dismisses it.
                builder.setAutoCancel(false);

                Intent actionIntent = new Intent(helper.context, ChatListActivity.class);
                actionIntent.putExtra("key_notification", true);
                actionIntent.putExtra("key_to_type", type);
                actionIntent.putExtra("key_to_id", toId);
                actionIntent.putExtra("key_gid", groupId);


                // With CLEAR_TOP and SINGLE_TOP, an existing ChatListActivity is reused instead of
                // a new one being stacked.
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The same fixed id is the PendingIntent request code and the notification id, so
                // FLAG_UPDATE_CURRENT replaces the previous group notification's extras and notify
                // replaces the notification itself.
                int reqIntId = NotificationUtils.getGoNotificationId();
                PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, reqIntId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);

                helper.notificationManager.notify(reqIntId, builder.build());

                // Set only after a notification was actually posted, so cancelGoNotification
                // matches only a shown group.
                helper.lastNotifiedId = groupId;
            }
        }
    }
}
