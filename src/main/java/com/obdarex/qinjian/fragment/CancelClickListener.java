/*
 * Each click hides the soft keyboard for the form's host activity and then finishes that activity,
 * without writing anything to the schedule.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

/**
 * Leaves the schedule form without returning a schedule.
 */
class CancelClickListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    CancelClickListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(fragment.host);
        fragment.host.finish();
    }
}
