/*
 * Gives the code one shared executor, chosen once in the static initializer by platform level;
 * execute simply hands each task to it.
 */
package com.obdarex.sdk.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHelper {

    public static BlockingQueue<Runnable> queue;
    public static ThreadPoolExecutor executor;

    static {
        // From Honeycomb on, AsyncTask's process-wide pool is reused, so setting
        // DiscardOldestPolicy changes how that pool treats rejected tasks for every AsyncTask in
        // the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            queue = executor.getQueue();
        } else {
            // One worker and a queue of 10: when one task runs and ten wait, a further submission
            // drops the oldest waiting task to make room.
            queue = new LinkedBlockingQueue<Runnable>(10);
            LowVersionThreadFactory factory = new LowVersionThreadFactory();
            executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, queue, factory,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    @SuppressLint("NewApi")
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
