/*
 * Sends tasks either to one shared SerialExecutor or straight to ThreadPoolHelper, as dispatch's
 * flag chooses. The executor decides by the sign of its static activeCount, which CountingRunnable
 * raises while a task runs and lowers afterwards.
 */
package com.obdarex.sdk.util;

import java.util.concurrent.Executor;

public abstract class TaskRunner implements Runnable {

    private static final SerialExecutor EXECUTOR = new SerialExecutor();

    /**
     * Starts each task on a new thread while the active counter is non-negative;
     * otherwise hands a counting wrapper of the task to {@link ThreadPoolHelper}.
     */
    static class SerialExecutor implements Executor {
        /**
         * Public and static, so it is shared by every caller and can be written from outside; it
         * starts at 0.
         */
        public static int activeCount = 0;

        private SerialExecutor() {
        }

        @Override
        public synchronized void execute(final Runnable task) {
            if (activeCount >= 0) {
                new Thread(new PlainRunnable(this, task)).start();
            } else {
                Runnable r = new CountingRunnable(this, task);
                runDirect(r);
            }
        }

        synchronized void adjustActiveCount(boolean inc) {
            if (inc) {
                activeCount++;
            } else {
                activeCount--;
            }
        }

        protected synchronized void runDirect(Runnable task) {
            ThreadPoolHelper.execute(task);
        }
    }

    /**
     * With maybeWait false, the task skips the executor and its counter entirely.
     */
    public static void dispatch(Runnable task, boolean maybeWait) {

        if (maybeWait) {
            EXECUTOR.execute(task);
        } else {
            ThreadPoolHelper.execute(task);
        }
    }
}
