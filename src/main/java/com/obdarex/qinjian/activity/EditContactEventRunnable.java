/*
 * Handles the reply to a contact save or delete on the editor screen, where a null error means
 * success; the loading view is hidden first so that neither outcome leaves the screen blocked.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The contact was saved or deleted: the editor closes; a failure shows why. */
class EditContactEventRunnable implements Runnable {
    private final QLoveEditContactActivity activity;
    private final CallEvent event;

    EditContactEventRunnable(QLoveEditContactActivity activity, CallEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (event.getError() == null) {
            activity.finish();
        } else {
            // The editor stays open after a failure, so the user can try again.
            ToastUtils.show(event.getError());
        }
    }
}
