/*
 * Back-button handler for the settings screen: a click finishes SettingsActivity and has no other
 * effect.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class SettingsBackListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
