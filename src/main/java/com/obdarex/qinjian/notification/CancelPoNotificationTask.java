/*
 * Executor task that removes the contact notification posted under the fixed Po id; unlike the Go
 * task it leaves lastNotifiedId unchanged.
 */
package com.obdarex.qinjian.notification;

final class CancelPoNotificationTask implements Runnable {

    final NotificationHelper helper;

    CancelPoNotificationTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.notificationManager.cancel(NotificationUtils.getPoNotificationId());
    }
}
