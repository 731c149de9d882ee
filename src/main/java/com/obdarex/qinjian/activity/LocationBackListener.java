/*
 * The location screen's back button: a click finishes the activity without sending any setting.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the location settings. */
class LocationBackListener implements View.OnClickListener {
    private final QLoveToolsLocationActivity activity;

    LocationBackListener(QLoveToolsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
