/*
 * Ties the recorder's life to the preview surface. On creation it keeps the holder on the activity
 * and opens the recorder on it; on destruction it clears the holder and releases the recorder.
 * Size changes are ignored.
 */
package com.obdarex.qinjian.activity;

import android.view.SurfaceHolder;

class FeedVideoSurfaceCallback implements SurfaceHolder.Callback {
    final FeedVideoActivity activity;

    FeedVideoSurfaceCallback(FeedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //--------- Do nothing here ---------
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        activity.videoRecorder.open(activity, null, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceHolder = null;
        activity.videoRecorder.release();
    }
}
