/*
 * Leaves music search: it hides the keyboard, finishes the activity, then releases playback, which
 * still runs because finish() only schedules the close.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MusicCancelListener implements View.OnClickListener {
    private final MusicActivity activity;

    MusicCancelListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.finish();

        activity.releasePlayback();
    }
}
