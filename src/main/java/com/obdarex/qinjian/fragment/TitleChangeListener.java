package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Keeps the schedule's title in step with the title field.
 */
class TitleChangeListener implements JyCustomLimitEditText.LimitListener {
    final MakeScheduleMainFragment fragment;

    TitleChangeListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
    }

    @Override
    public void onTextChanged(CharSequence s) {
        fragment.activity.schedule.setTitle(s == null ? "" : s.toString());
        fragment.updateConfirmButton();
    }

    @Override
    public void onLimitExceeded() {
    }
}
