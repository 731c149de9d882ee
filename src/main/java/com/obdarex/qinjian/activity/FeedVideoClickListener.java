/*
 * Shared click handler for the video screen's buttons, told apart by view id. Cancel finishes the
 * activity, and switch camera asks the recorder to swap cameras on the current surface; other ids
 * do nothing.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;

class FeedVideoClickListener implements View.OnClickListener {
    final FeedVideoActivity activity;

    FeedVideoClickListener(FeedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_video_button_cancel) {
            activity.finish();
        } else if (v.getId() == R.id.feed_video_button_switch_camera) {
            activity.videoRecorder.switchCamera(activity, activity.surfaceHolder);
        }
    }
}
