/*
 * Wraps DatePickerPopup for the device screens: it registers itself as the popup's date listener
 * and forwards each picked time to the screen's listener through both callback names. It also maps
 * setShowTime to the popup's wheel setting and both setter names to one selected-date call.
 */
package com.obdarex.qinjian.views;

import android.content.Context;

/** The date picker of the device screens: DatePickerPopup under the names they call. */
public class DatePickerDialog extends DatePickerPopup implements DatePickerPopup.OnDateSelectedListener {

    /** A screen overrides the callback it names. */
    public interface DatePickerListener {
        default void onDateSet(long time) {}

        default void onDateSelected(long time) {}
    }

    private DatePickerListener listener;

    public DatePickerDialog(Context context, int titleId) {
        super(context, titleId);
        // Registering itself here is what lets onDateSelected below forward picks to the screen's
        // listener.
        setDateListener(this);
    }

    public void setDatePickerListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards only to setWheelCyclic; no other picker state changes.
     */
    public void setShowTime(boolean show) {
        setWheelCyclic(show);
    }

    public void setDate(long time) {
        setSelectedDate(time);
    }

    public void setTime(long time) {
        setSelectedDate(time);
    }

    @Override
    public void onDateSelected(long time) {
        if (listener != null) {
            // Both callbacks fire on each pick; because each has an empty default, a screen that
            // overrides only one of them sees exactly one call.
            listener.onDateSet(time);
            listener.onDateSelected(time);
        }
    }
}
