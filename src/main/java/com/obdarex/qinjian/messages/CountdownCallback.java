/*
 * Called once per poll tick for a pending message, with its key and remaining count.
 */
package com.obdarex.qinjian.messages;

public interface CountdownCallback {
    void onRetry(long msgId, int countdown);
}
