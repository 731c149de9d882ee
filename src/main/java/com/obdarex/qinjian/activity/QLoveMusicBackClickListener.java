package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * The title's back button on the device's music list closes the screen.
 */
class QLoveMusicBackClickListener implements View.OnClickListener {
    final QLoveMusicActivity activity;

    QLoveMusicBackClickListener(QLoveMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
