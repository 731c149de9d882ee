package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The title bar's back button: returns to the schedule form.
 */
class RepeatBackListener implements View.OnClickListener {
    final MakeScheduleSelFragment fragment;

    RepeatBackListener(MakeScheduleSelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
