/*
 * Repeats every 100 ms through the layout's touchHandler. On each tick it turns the time since
 * pressStartTime into a press count from 1 to 100 and plays a praise animation. If the last
 * release was 10 seconds or less ago, it shows a too-fast toast and returns without reposting
 * itself.
 */
package com.obdarex.qinjian.views.feed.flow;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class PraiseHoldTask implements Runnable {
    final FeedFlowFooterItemLayout layout;

    PraiseHoldTask(FeedFlowFooterItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            //点赞限制
            if (System.currentTimeMillis() - layout.lastReleaseTime <= 10000L) {
                ToastUtils.show(R.string.feedflow_praise_too_fast);
                return;
            }
            layout.touchHandler.postDelayed(this, 100);
            // For example, 750 ms after pressStartTime gives a count of 7. The task keeps
            // reposting itself every tick even after the count is capped. Once the raw count
            // passes 100, it is set to 100 and the animation stops playing.
            layout.pressCount = (int) ((System.currentTimeMillis() - layout.pressStartTime) / 100);
            if (layout.pressCount < 1) {
                layout.pressCount = 1;
            }
            if (layout.pressCount > 100) {
                layout.pressCount = 100;
            } else if (layout.animView != null) {
                layout.animView.playPraise(layout.praiseIcon, -200, -200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
