package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The title bar's back button: returns to the schedule form.
 */
class RepeatEndBackListener implements View.OnClickListener {
    final MakeScheduleSelectRepratEndFragment fragment;

    RepeatEndBackListener(MakeScheduleSelectRepratEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
