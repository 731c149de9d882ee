/*
 * Wraps a task so its owner's active count rises before it runs and falls afterwards, even if the
 * task throws.
 */
package com.obdarex.sdk.util;

class CountingRunnable implements Runnable {
    final TaskRunner.SerialExecutor owner;
    final Runnable task;

    CountingRunnable(TaskRunner.SerialExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        owner.adjustActiveCount(true);
        try {
            task.run();
        } finally {
            owner.adjustActiveCount(false);
        }
    }
}
