package com.obdarex.qinjian.activity;

import android.view.View;

/** Back (leaving the edit mode or the filter first). */
class TitleBackClickListener implements View.OnClickListener {
    private final QLoveContactActivity activity;

    TitleBackClickListener(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
