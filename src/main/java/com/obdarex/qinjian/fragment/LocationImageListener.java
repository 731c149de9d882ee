/*
 * Each click only calls openLocationPicker; the schedule's current address is left as it is here.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * Tapping the shown address picks another place.
 */
class LocationImageListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    LocationImageListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openLocationPicker();
    }
}
