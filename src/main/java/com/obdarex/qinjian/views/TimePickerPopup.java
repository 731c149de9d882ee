package com.obdarex.qinjian.views;

import android.content.Context;

import java.util.Calendar;

/**
 * The time-of-day picker of the device screens (the date wheel with its time shown). The chosen
 * time comes back as (period, hour, minute): in 24-hour mode period 0 and hour 0-23, else period
 * 0 for the morning or 1 for the afternoon and hour 0-11.
 */
public class TimePickerPopup extends DatePickerPopup implements DatePickerPopup.OnDateSelectedListener {

    /** A screen overrides the callback it names. */
    public interface OnTimeSelectedListener {
        default void onTimeSelected(int period, int hour, int minute) {}

        default void onTimeSet(int period, int hour, int minute) {}
    }

    private OnTimeSelectedListener listener;
    private boolean format24;

    public TimePickerPopup(Context context, int titleId) {
        super(context, titleId);
        setWheelCyclic(true);
        setDateListener(this);
    }

    public void setOnTimeSelectListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void set24HourFormat(boolean format24) {
        this.format24 = format24;
    }

    /** Shows today at the given time (period 1 adds 12 hours). */
    public void setTime(int period, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour + (period == 1 ? 12 : 0));
        c.set(Calendar.MINUTE, minute);
        setSelectedDate(c.getTimeInMillis());
    }

    @Override
    public void onDateSelected(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int period = format24 ? 0 : (hour >= 12 ? 1 : 0);
        int shown = format24 ? hour : hour % 12;
        if (listener != null) {
            listener.onTimeSelected(period, shown, c.get(Calendar.MINUTE));
            listener.onTimeSet(period, shown, c.get(Calendar.MINUTE));
        }
    }
}
