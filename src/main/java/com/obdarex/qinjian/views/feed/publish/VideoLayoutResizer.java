package com.obdarex.qinjian.views.feed.publish;

import android.widget.RelativeLayout;

class VideoLayoutResizer implements Runnable {

    final FeedVideoLayout layout;

    VideoLayoutResizer(FeedVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The width is read when the runnable executes, so it must run after layout. At width 0
        // the height becomes 0.
        int w = layout.textureView.getWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.textureView.getLayoutParams();
        // The height is set to 3/4 of the width, so a width of 1080 gives 810.
        lp.height = (int)((float) w / 4f * 3f);
        layout.textureView.setLayoutParams(lp);
    }
}
