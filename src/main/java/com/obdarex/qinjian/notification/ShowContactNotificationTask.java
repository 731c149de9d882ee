/*
 * Executor task that posts or replaces the single contact-chat notification. The title comes from
 * the sender's membership record, formatted by MessageTextUtils after the stored user details are
 * attached, or else from the stored user name, and is otherwise empty. Unlike the group task it
 * has no mute check and leaves lastNotifiedId alone. Otherwise the builder, intent extras and
 * flags follow the same pattern under the fixed Po id.
 */
package com.obdarex.qinjian.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;

final class ShowContactNotificationTask implements Runnable {

    final NotificationHelper helper;
    final long groupId;
    final long toId;
    final String text;
    final int type;

    ShowContactNotificationTask(NotificationHelper helper, long groupId, long toId, String text, int type) {
        this.helper = helper;
        this.groupId = groupId;
        this.toId = toId;
        this.text = text;
        this.type = type;
    }

    @Override
    public void run() {
        DatabaseManager databaseManager = DatabaseManager.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid());
        Contact contact = databaseManager.getGroupStore().getGroupUser(groupId, toId);
        ContactInfo info = databaseManager.getUserStore().queryByUid(toId);
        String contentTitle = "";

        if (contact != null) {
            // info is not checked here, so the record may get null details when the user store has
            // no entry.
            contact.setDetail(info);
            contentTitle = MessageTextUtils.friendName(contact);
        } else {
            if (info != null) {
                contentTitle = info.getName();
            }
        }

        String titleText = text;
        String contentText = text;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(QinJianApplication.getInstance2());
        builder.setContentTitle(contentTitle).setContentText("" + contentText);

        // Shares the helper's 5-second spacing with group notifications, so a contact notification
        // right after a group one is silent.
        helper.applyNotificationSettings(builder);

        builder.setTicker(titleText).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(R.drawable.icon);

        builder.setAutoCancel(false);

        Intent actionIntent = new Intent(helper.context, ChatListActivity.class);
        actionIntent.putExtra("key_notification", true);
        actionIntent.putExtra("key_to_type", type);
        // toId is the message creator's uid as passed from onAck.
        actionIntent.putExtra("key_to_id", toId);
        actionIntent.putExtra("key_gid", groupId);

        actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The Po id serves as both request code and notification id, so a newer contact
        // notification replaces the previous one and its extras.
        int reqIntId = NotificationUtils.getPoNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, reqIntId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        helper.notificationManager.notify(reqIntId, builder.build());
    }
}
