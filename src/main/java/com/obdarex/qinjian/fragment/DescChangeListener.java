package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Keeps the schedule's description in step with the description field.
 */
class DescChangeListener implements JyCustomLimitEditText.LimitListener {
    final MakeScheduleMainFragment fragment;

    DescChangeListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
    }

    @Override
    public void onTextChanged(CharSequence s) {
        fragment.activity.schedule.setDescription(s == null ? "" : s.toString());
        fragment.updateConfirmButton();
    }

    @Override
    public void onLimitExceeded() {
    }
}
