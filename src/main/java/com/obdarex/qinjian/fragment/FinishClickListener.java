package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The title bar's finish button: returns the schedule when the form is complete.
 */
class FinishClickListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    FinishClickListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishEditing();
    }
}
