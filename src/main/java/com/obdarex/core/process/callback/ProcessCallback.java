package com.obdarex.core.process.callback;

import com.obdarex.core.process.event.CallEvent;

/**
 * Receives the result of a process call.
 */
public interface ProcessCallback {
    void onResult(CallEvent event);
}
