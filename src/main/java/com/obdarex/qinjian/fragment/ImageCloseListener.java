/*
 * Clears the place in three parts, setting the address to null and both coordinates to 0, then
 * empties the location row's text and puts back its default icon.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.R;

/**
 * The close icon beside the address: the schedule has no place again.
 */
class ImageCloseListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    ImageCloseListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.schedule.setAddress(null);
        fragment.activity.schedule.setLatitude(0);
        fragment.activity.schedule.setLongitude(0);
        // The row is reset as well, so it stops showing the address that was just cleared.
        fragment.locationLayout.setRightText("");
        fragment.locationLayout.setRightImageResource(R.drawable.icon_feedweizhi_n_s);
    }
}
