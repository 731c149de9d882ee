/*
 * Executor task that removes the group-chat notification posted under the fixed Go id and resets
 * lastNotifiedId to 0, so later cancel requests for that group are ignored.
 */
package com.obdarex.qinjian.notification;

final class CancelGoNotificationTask implements Runnable {

    final NotificationHelper helper;

    CancelGoNotificationTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.notificationManager.cancel(NotificationUtils.getGoNotificationId());
        helper.lastNotifiedId = 0;
    }
}
