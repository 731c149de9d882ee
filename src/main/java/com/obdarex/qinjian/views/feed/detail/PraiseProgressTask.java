/*
 * Runs on the praise layout's touch handler and turns how long the praise icon has been held into
 * a press count. It reads and writes fields shared with that layout: pressStartTime,
 * lastReleaseTime and pressCount.
 */
package com.obdarex.qinjian.views.feed.detail;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

// Repeats every 100 ms while the praise icon is held and raises the press count.
class PraiseProgressTask implements Runnable {
    final FeedPraiseItemLayout layout;

    PraiseProgressTask(FeedPraiseItemLayout feedPraiseItemLayout) {
        this.layout = feedPraiseItemLayout;
    }

    @Override
    public void run() {
        try {
            // Within 10 s of the last release it shows a too-fast toast and returns without
            // reposting itself, so the repeat stops.
            if (System.currentTimeMillis() - this.layout.lastReleaseTime <= 10000L) {
                ToastUtils.show(R.string.feedflow_praise_too_fast);
                return;
            }
            this.layout.touchHandler.postDelayed(this, 100L);
            // The count is the elapsed hold time in 100 ms steps, clamped to 1..100; for example,
            // a hold of 2350 ms gives 23.
            this.layout.pressCount = (int) ((System.currentTimeMillis() - this.layout.pressStartTime) / 100);
            if (this.layout.pressCount < 1) {
                this.layout.pressCount = 1;
            }
            // At the cap of 100 no animation plays, but the task was already reposted above, so it
            // keeps running until it is removed.
            if (this.layout.pressCount > 100) {
                this.layout.pressCount = 100;
            } else if (this.layout.animView != null) {
                this.layout.animView.playPraise(this.layout.praiseImage, -200, -200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
