package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Keeps the schedule's title in step with its field: the limit watcher calls onLimitReached after
 * every edit.
 */
class TitleChangeListener implements JyCustomLimitEditText.LimitListener {
    final MakeScheduleMainFragment fragment;

    TitleChangeListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
        fragment.activity.schedule.setTitle(fragment.titleEdit.getText().toString());
        fragment.updateConfirmButton();
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onLimitExceeded() {
    }
}
