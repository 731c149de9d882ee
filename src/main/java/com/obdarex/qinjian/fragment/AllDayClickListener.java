package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The all-day switch: flips the schedule's all-day flag.
 */
class AllDayClickListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    AllDayClickListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleAllDay();
    }
}
