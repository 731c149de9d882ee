/*
 * Click listener that closes the schedule interaction screen by finishing its activity, with no
 * other step.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class FeedScheduleCloseListener implements View.OnClickListener {
    final FeedScheduleInteractActivity activity;

    FeedScheduleCloseListener(FeedScheduleInteractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
