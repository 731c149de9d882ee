/*
 * Filters the device contacts as the user types, by handing the search box's full text to the
 * activity after each change.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The search box: the list follows what is typed. */
class DeviceContactFilterTextWatcher implements TextWatcher {
    private final QLoveOneMenuDeviceContactActivity activity;

    DeviceContactFilterTextWatcher(QLoveOneMenuDeviceContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only afterTextChanged acts. The whole current text goes to
     * QLoveOneMenuDeviceContactActivity.access$4800 with the screen, and an emptied box passes an
     * empty string.
     */
    @Override
    public void afterTextChanged(Editable s) {
        QLoveOneMenuDeviceContactActivity.access$4800(activity, s.toString());
    }
}
