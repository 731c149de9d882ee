package com.obdarex.qinjian.views;

import android.widget.CompoundButton;

/** A tick on the calendar item reports the item's event and its new state to the item's listener. */
class ViewCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CalendarItemView view;

    ViewCheckChangeListener(CalendarItemView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (view.listener != null && view.event != null) {
            view.listener.onItemResult(isChecked, String.valueOf(view.event.getEventId()));
        }
    }
}
