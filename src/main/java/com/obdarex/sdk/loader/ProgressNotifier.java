package com.obdarex.sdk.loader;

import java.lang.ref.WeakReference;

class ProgressNotifier implements Runnable {

    final ImageLoader2 owner;

    final WeakReference listener;

    final ImageLoader2.Request2 request;

    final String stage;

    final int progress;

    ProgressNotifier(ImageLoader2 owner, WeakReference listener,
            ImageLoader2.Request2 request, String stage, int progress) {
        super();

        this.owner = owner;
        this.listener = listener;
        this.request = request;
        this.stage = stage;
        this.progress = progress;
    }

    @Override
    public void run() {

        if (listener.get() != null)
            ((ImageLoader2.Listener) listener.get()).onProgress(request, stage, progress);
    }
}
