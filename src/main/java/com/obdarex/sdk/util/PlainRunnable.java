/*
 * Runs the task as is; it keeps the owner, but never touches the owner's counter.
 */
package com.obdarex.sdk.util;

class PlainRunnable implements Runnable {
    final TaskRunner.SerialExecutor owner;
    final Runnable task;

    PlainRunnable(TaskRunner.SerialExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
