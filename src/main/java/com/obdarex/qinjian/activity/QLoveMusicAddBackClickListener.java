package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * The title's back button on the add screen returns to the device's music list.
 */
class QLoveMusicAddBackClickListener implements View.OnClickListener {
    final QLoveMusicActivity activity;

    QLoveMusicAddBackClickListener(QLoveMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
