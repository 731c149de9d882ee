/*
 * Runs on MessageManager's handler while sequences are pending, calling flushCountdowns and
 * rescheduling itself.
 */
package com.obdarex.qinjian.messages;

class PollTask implements Runnable {
    final MessageManager owner;

    PollTask(MessageManager messageManager) {
        this.owner = messageManager;
    }

    @Override
    public void run() {
        if (owner.pendingCountdown == null || owner.pendingCountdown.size() <= 0) {
            // Clearing the flag lets the next addPending post the task again.
            owner.pollScheduled = false;
        } else {
            owner.flushCountdowns();
            // Poll once per second.
            owner.handler.postDelayed(owner.pollTask, 1000);
        }
    }
}
