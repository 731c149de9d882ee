/*
 * Captures the arguments of one FileLoader completion callback as a Runnable so it can be handed
 * around and run later, holding the listener only through a WeakReference so the pending callback
 * does not keep it alive.
 */
package com.obdarex.sdk.loader;

import java.lang.ref.WeakReference;

class CompleteNotifier implements Runnable {

    final FileLoader owner;

    final WeakReference listener;

    final FileLoader.Request request;

    final boolean success;

    final String message;

    final String detail;

    CompleteNotifier(FileLoader owner, WeakReference listener,
            FileLoader.Request request, boolean success, String message, String detail) {
        super();

        this.owner = owner;
        this.listener = listener;
        this.request = request;
        this.success = success;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run() {

        // If the listener has been garbage-collected the callback is dropped without error.
        if (listener.get() != null)
            ((FileLoader.Listener) listener.get()).onComplete(request, success, message, detail);
    }
}
