/*
 * Closes the device contacts screen when its back button is tapped.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the device's contacts. */
class ContactBackListener implements View.OnClickListener {
    private final QLoveOneMenuDeviceContactActivity activity;

    ContactBackListener(QLoveOneMenuDeviceContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish returns to whichever screen started this one.
        activity.finish();
    }
}
