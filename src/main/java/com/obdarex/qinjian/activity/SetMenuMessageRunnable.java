/*
 * Closes the device menu once a successful unbind answer arrives.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.CallEvent;

/** The device was unbound: its menu closes. */
class SetMenuMessageRunnable implements Runnable {
    private final QLoveOneSetMenuActivity activity;
    private final CallEvent event;

    SetMenuMessageRunnable(QLoveOneSetMenuActivity activity, CallEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Other event types, or an unbind that carries an error, leave the menu open and show
        // nothing.
        if (event.getType() == ContactController.EVENT_UNBIND && event.getError() == null) {
            activity.finish();
        }
    }
}
