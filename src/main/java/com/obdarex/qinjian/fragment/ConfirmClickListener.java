package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The confirm switch: flips whether members must confirm.
 */
class ConfirmClickListener implements View.OnClickListener {
    final MakeScheduleMainFragment fragment;

    ConfirmClickListener(MakeScheduleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleConfirm();
    }
}
