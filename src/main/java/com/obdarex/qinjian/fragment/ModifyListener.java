/*
 * Swaps the end-time sheet for the date picker: the sheet is dismissed, and the picker gets the
 * end-time title and the schedule's endTime2 as its selected date.
 */
package com.obdarex.qinjian.fragment;

import android.view.Gravity;
import android.view.View;

import com.obdarex.qinjian.R;

/**
 * "Modify" in the end-time sheet: opens the date picker on the current end time.
 */
class ModifyListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    ModifyListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionSheet.dismiss();
        fragment.datePicker.setTitle(R.string.date_schedule_end);
        fragment.datePicker.setSelectedDate(fragment.activity.schedule.getEndTime2());
        // The picker is anchored to the host window's decor view, at the bottom and centred
        // horizontally, with no offset.
        fragment.datePicker.showAtLocation(fragment.host.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
