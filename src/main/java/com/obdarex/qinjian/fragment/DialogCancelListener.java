/*
 * Only dismisses the actionSheet; the schedule's end time and the end row stay as they were.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * Closes the end-time sheet.
 */
class DialogCancelListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    DialogCancelListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionSheet.dismiss();
    }
}
