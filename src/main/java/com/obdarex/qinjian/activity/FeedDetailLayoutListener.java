/*
 * Reacts to touches on the feed detail layout to manage reply mode. A touch start scrolls to the
 * pending reply and sets replying, and an interception closes the input panel and clears the reply
 * target. A touch end resets both the reply position and the replying flag.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.views.JyFeedDetailLayout;

/*package*/ class FeedDetailLayoutListener implements JyFeedDetailLayout.TouchInterceptListener {
    final FeedDetailActivity activity;

    FeedDetailLayoutListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public boolean shouldIntercept(MotionEvent motionEvent) {
        int[] iArr = new int[2];
        activity.modeLayout.getLocationInWindow(iArr);
        // i is the mode layout's window top minus the status bar height, and a touch is
        // intercepted only when its y is at most i. For example, with top 1200 and bar 60, y 900
        // is intercepted and y 1300 is not.
        int i = iArr[1] - QinJianApplication.getInstance2().getStatusBarHeight();
        return !(i < motionEvent.getY());
    }

    @Override
    public void onTouchStart() {
        // A position of -1 means there is no pending reply, so nothing is scrolled.
        if (activity.replyPosition > -1) {
            activity.layoutManager.scrollToPosition(activity.replyPosition);
        }
        activity.replying = true;
    }

    @Override
    public void onIntercepted() {
        activity.modeLayout.hideInputPanel();
        activity.modeLayout.setReplyTarget(0L, null);
    }

    @Override
    public void onTouchEnd() {
        activity.replyPosition = -1;
        activity.replying = false;
    }
}
