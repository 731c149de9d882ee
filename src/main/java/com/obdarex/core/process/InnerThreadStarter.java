/*
 * Loads the processor's pending tasks first and only then starts the handler thread that sends its
 * first message.
 */
package com.obdarex.core.process;

class InnerThreadStarter implements Runnable {
    final TaskProcessor taskProcessor;

    InnerThreadStarter(TaskProcessor taskProcessor) {
        this.taskProcessor = taskProcessor;
    }

    @Override
    public void run() {
        taskProcessor.loadPendingTasks();
        new FeedInnerThread(this, "FeedPCInnerThread").start();
    }
}
