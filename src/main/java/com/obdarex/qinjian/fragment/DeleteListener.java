package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

/**
 * "Delete" in the end-time sheet: the schedule has no end time again.
 */
class DeleteListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    DeleteListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionSheet.dismiss();
        fragment.activity.schedule.setEndTime2(0);
        fragment.endLayout.setRightTextStyle("", 0, AppUtils.getResColor(R.color.g2));
    }
}
