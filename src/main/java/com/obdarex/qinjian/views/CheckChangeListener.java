package com.obdarex.qinjian.views;

import android.widget.CompoundButton;

/** A tick on the calendar item updates its border and reports the event and its state to the listener. */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CalendarItemMainView view;

    CheckChangeListener(CalendarItemMainView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        view.setChecked(isChecked);
        if (view.listener != null && view.event != null) {
            view.listener.onCheckResult(isChecked, String.valueOf(view.event.getEventId()));
        }
    }
}
