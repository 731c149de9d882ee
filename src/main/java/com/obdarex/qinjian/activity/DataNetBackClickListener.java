/*
 * Closes the data and network privacy screen when back is tapped.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from data and network. */
class DataNetBackClickListener implements View.OnClickListener {
    private final QLoveDataNetPivacyActivity activity;

    DataNetBackClickListener(QLoveDataNetPivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish only closes the screen, and nothing is sent to the device here.
        activity.finish();
    }
}
