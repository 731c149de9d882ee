/*
 * Gives every thread it creates the fixed name thread_low_version, for ThreadPoolHelper's fallback
 * pool.
 */
package com.obdarex.sdk.util;

import java.util.concurrent.ThreadFactory;

final class LowVersionThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "thread_low_version");
    }
}
