/*
 * Closes the display settings screen on back.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the display settings. */
class DisplayBackListener implements View.OnClickListener {
    private final QLoveToolsDisplayActivity activity;

    DisplayBackListener(QLoveToolsDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish only closes the screen. Changes were already sent by the toggle listeners as they
        // happened.
        activity.finish();
    }
}
