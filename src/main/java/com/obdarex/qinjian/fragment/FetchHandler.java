/*
 * Uses the main looper, so bindData runs on the UI thread whichever thread sends; any message code
 * triggers it.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Redraws the device card on the main thread. */
class FetchHandler extends Handler {
    private final NoFamilyContactDetailFragment fragment;

    FetchHandler(NoFamilyContactDetailFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skipped while the fragment has no view, so nothing is bound into a view that does not
        // exist.
        if (fragment.getView() != null) {
            fragment.bindData();
        }
    }
}
