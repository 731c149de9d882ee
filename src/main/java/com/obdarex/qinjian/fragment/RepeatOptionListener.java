package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.adapter.MakeScheduleAdapter;

/**
 * A picked row sets the remind code (mode 2) or the repeat code, then returns to the form.
 */
class RepeatOptionListener implements MakeScheduleAdapter.ScheduleSelectListener {
    final MakeScheduleSelFragment fragment;

    RepeatOptionListener(MakeScheduleSelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int mode, int position) {
        if (mode == 2) {
            fragment.activity.schedule.setAlter(position);
        } else {
            fragment.activity.schedule.setRepeat(position);
        }
        fragment.activity.onBackPressed();
    }
}
