package com.obdarex.qinjian.views;

import android.content.Context;

/**
 * The date (and time) picker of the device screens: DatePickerPopup under the names they call.
 */
public class SchedulePopup extends DatePickerPopup implements DatePickerPopup.OnDateSelectedListener {

    /** A screen overrides the callback it names. */
    public interface TimeSelectListener {
        default void onTimeChanged(long time) {}

        default void onDateSelected(long time) {}
    }

    private TimeSelectListener listener;

    public SchedulePopup(Context context, int titleId) {
        super(context, titleId);
        setDateListener(this);
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDateSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void setTimePickerVisible(boolean visible) {
        setWheelCyclic(visible);
    }

    public void setTimeVisible(boolean visible) {
        setWheelCyclic(visible);
    }

    /** This picker has no repeat choice to show. */
    public void setRepeatVisible(boolean visible) {
    }

    public void setSelectedTime(long time) {
        setSelectedDate(time);
    }

    @Override
    public void onDateSelected(long time) {
        if (listener != null) {
            listener.onTimeChanged(time);
            listener.onDateSelected(time);
        }
    }
}
