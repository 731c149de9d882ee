package com.obdarex.qinjian.activity;

import android.view.View;

/** The title's back button: the device's group list closes. */
class QuitGroupBackListener implements View.OnClickListener {
    private final QLoveOneQuitGroupActivity activity;

    QuitGroupBackListener(QLoveOneQuitGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
