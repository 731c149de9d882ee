/*
 * Closes the device menu screen when its back view is clicked, by finishing the activity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the device menu. */
class SetMenuBackListener implements View.OnClickListener {
    private final QLoveOneSetMenuActivity activity;

    SetMenuBackListener(QLoveOneSetMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
