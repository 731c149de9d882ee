/*
 * Delivers one response on the dispatcher's single worker thread. It first hands the response to
 * every listener registered for its event id, then to each processor that accepts that id as a
 * request code. The listener map is locked only long enough to copy it, and the processor list is
 * read while holding the dispatcher's own lock.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

class DispatchTask implements Runnable {

    final RequestDispatcher requestManager;
    final ResponseEntity message;

    DispatchTask(RequestDispatcher manager, ResponseEntity m) {
        this.requestManager = manager;
        this.message = m;
    }

    @Override
    public void run() {
        Collection<AckListener> listeners = null;
        synchronized (requestManager.listeners) {
            Map<AckListener, Integer> outlisteners = requestManager.listeners.get(message.getEventId());
            if (outlisteners != null) {
                // The copy holds strong references to the weakly keyed listeners for this pass,
                // and it lets the map change while they run.
                listeners = new HashSet<AckListener>(outlisteners.keySet());
            }
        }
        // The listeners are called outside the lock: one that registers another listener (on the
        // main thread, while this runs) would otherwise wait for it the other way round.
        {
            if (listeners != null) {
                Iterator<AckListener> it = listeners.iterator();
                while (it.hasNext()) {
                    AckListener listener = it.next();
                    if (listener != null) {
                        listener.onAck(message);
                    }
                }
            }
        }

        synchronized (requestManager) {
            if (requestManager.handlers != null) {
                for (BaseProcessCenter handler : requestManager.handlers) {
                    if (handler.acceptsHttpRequestCode(message.getEventId())) {
                        handler.handleResult(message);
                    }
                }
            }
        }
    }
}
