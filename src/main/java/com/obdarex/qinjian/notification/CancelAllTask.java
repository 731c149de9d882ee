/*
 * Executor task that clears all of the app's notifications and resets the helper's lastNotifiedId
 * to 0.
 */
package com.obdarex.qinjian.notification;

final class CancelAllTask implements Runnable {

    final NotificationHelper helper;

    CancelAllTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.notificationManager.cancelAll();
        helper.lastNotifiedId = 0;
    }
}
