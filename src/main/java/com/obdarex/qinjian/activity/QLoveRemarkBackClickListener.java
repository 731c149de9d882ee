/*
 * Closes the remark-name screen when its back view is clicked, by finishing the activity; no
 * result is set here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the remark screen. */
class QLoveRemarkBackClickListener implements View.OnClickListener {
    private final QLoveRemarkNameSettingActivity activity;

    QLoveRemarkBackClickListener(QLoveRemarkNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
