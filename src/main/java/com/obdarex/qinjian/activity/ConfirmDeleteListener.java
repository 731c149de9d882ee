/*
 * Carries out a confirmed calendar-event deletion: the dialog closes, a loading dialog appears,
 * and the delete goes to a CalendarControlManager.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/** Deletes the event on screen from its device; the answer (40977) comes to CalendarEventRunnable. */
class ConfirmDeleteListener implements View.OnClickListener {
    private final CalendarDetailActivity activity;
    private final HintDialog dialog;

    ConfirmDeleteListener(CalendarDetailActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showLoadingDialog(false);
        // The manager is picked by the event's own device id, so the delete goes to the device
        // that holds that event.
        CalendarControlManager.getInstance(activity.cureentEvent.getDeviceId()).deleteEvent(activity.cureentEvent);
    }
}
