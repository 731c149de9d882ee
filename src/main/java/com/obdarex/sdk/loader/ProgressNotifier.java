/*
 * Captures one FileLoader progress callback, with its request, stage text and progress value, as a
 * Runnable, holding the listener weakly so the queued callback does not keep it reachable.
 */
package com.obdarex.sdk.loader;

import java.lang.ref.WeakReference;

class ProgressNotifier implements Runnable {

    final FileLoader owner;

    final WeakReference listener;

    final FileLoader.Request request;

    final String stage;

    final int progress;

    ProgressNotifier(FileLoader owner, WeakReference listener,
            FileLoader.Request request, String stage, int progress) {
        super();

        this.owner = owner;
        this.listener = listener;
        this.request = request;
        this.stage = stage;
        this.progress = progress;
    }

    @Override
    public void run() {

        // A cleared reference means the listener is gone, and the update is silently dropped.
        if (listener.get() != null)
            ((FileLoader.Listener) listener.get()).onProgress(request, stage, progress);
    }
}
