/*
 * Hides the soft keyboard on the device contacts screen when the search box's editor action is
 * search.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key closes the keyboard. */
class DeviceContactFilterEditorActionListener implements TextView.OnEditorActionListener {
    private final QLoveOneMenuDeviceContactActivity activity;

    DeviceContactFilterEditorActionListener(QLoveOneMenuDeviceContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideKeyboard();
        }
        // Returning true marks every editor action as handled, not only search, so the default
        // handling is skipped for all of them.
        return true;
    }
}
