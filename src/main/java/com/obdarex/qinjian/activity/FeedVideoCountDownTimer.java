/*
 * Countdown that updates the recording progress bar on each tick and ends recording when it
 * finishes.
 */
package com.obdarex.qinjian.activity;

import android.os.CountDownTimer;

class FeedVideoCountDownTimer extends CountDownTimer {
    final FeedVideoActivity activity;

    FeedVideoCountDownTimer(FeedVideoActivity activity, long durationInMillis, long durationPass) {
        super(durationInMillis, durationPass);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finishRecording(true);
    }

    @Override
    public void onTick(long millisLeft) {
        // Progress is a percentage of 7000 ms: with 3500 ms left, (7000 - 3500) * 100 / 7000 = 50.
        final int progress = (int) ((7000L - millisLeft) * 100L / 7000L);
        activity.recordProgress.setProgress(progress);
    }
}
