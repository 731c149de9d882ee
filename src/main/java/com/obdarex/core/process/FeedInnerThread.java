package com.obdarex.core.process;

import android.os.HandlerThread;

class FeedInnerThread extends HandlerThread {
    final InnerThreadStarter starter;

    public FeedInnerThread(InnerThreadStarter starter, String name) {
        super(name);
        this.starter = starter;
    }

    // Creates the processor's handler on this thread's looper and posts the first message
    @Override
    public synchronized void start() {
        super.start();
        // getLooper() blocks until the new thread has prepared its looper, so the handler is built
        // only after that.
        starter.taskProcessor.handler = starter.taskProcessor.new TaskHandler(getLooper());
        starter.taskProcessor.handler.sendEmptyMessage(1);
    }
}
