package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Keeps the schedule's description in step with its field: the limit watcher calls onLimitReached after
 * every edit.
 */
class DescChangeListener implements JyCustomLimitEditText.LimitListener {
    final MakeScheduleMainFragment fragment;

    DescChangeListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
        fragment.activity.schedule.setDescription(fragment.descEdit.getText().toString());
        fragment.updateConfirmButton();
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onLimitExceeded() {
    }
}
