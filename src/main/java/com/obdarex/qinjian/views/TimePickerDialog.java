/*
 * Subclasses TimePickerPopup and adds one setter that passes its listener to
 * setOnTimeSelectListener. Its listener type is an empty subinterface of the popup's time
 * listener.
 */
package com.obdarex.qinjian.views;

import android.content.Context;

/** TimePickerPopup under the names the time settings screen calls. */
public class TimePickerDialog extends TimePickerPopup {

    public interface TimePickerListener extends TimePickerPopup.OnTimeSelectedListener {
    }

    public TimePickerDialog(Context context, int titleId) {
        super(context, titleId);
    }

    public void setTimePickerListener(TimePickerListener listener) {
        setOnTimeSelectListener(listener);
    }
}
