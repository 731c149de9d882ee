/*
 * Builds a new add fragment for the device, puts it in the fragment container and switches the
 * title bar to the add screen's buttons.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.QLoveMusicAddFragment;

/**
 * Opens the add screen: online songs to choose for the device.
 */
class QLoveMusicAddClickListener implements View.OnClickListener {
    final QLoveMusicActivity activity;

    QLoveMusicAddClickListener(QLoveMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new fragment each click; keeping it in addFragment lets QLoveMusicEventRunnable check
        // whether the add screen is open.
        activity.addFragment = QLoveMusicAddFragment.newInstance(activity.deviceInfo);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, activity.addFragment).commit();
        activity.showAddTitleBar();
    }
}
