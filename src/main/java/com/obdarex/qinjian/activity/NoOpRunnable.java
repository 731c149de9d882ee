/*
 * Runnable whose run body is empty; it only holds a reference to the notify-setting screen.
 */
package com.obdarex.qinjian.activity;

/**
 * Empty placeholder task.
 */
class NoOpRunnable implements Runnable {
      final GroupFeedNotifySetting activity;

      NoOpRunnable(GroupFeedNotifySetting activity) {
            this.activity = activity;
      }

      @Override
      public void run() {
      }
}
