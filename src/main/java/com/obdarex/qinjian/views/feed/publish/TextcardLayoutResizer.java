/*
 * Runnable that sets the text view's height to 9/16 of its current width and gives the background
 * view the same params. For example, a width of 1080 gives 607.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.widget.RelativeLayout;

class TextcardLayoutResizer implements Runnable {

    final FeedTextcardLayout layout;

    TextcardLayoutResizer(FeedTextcardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        int w = layout.textView.getWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.textView.getLayoutParams();
        lp.height = (int)((float) w / 16f * 9f);
        layout.textView.setLayoutParams(lp);
        layout.bgView.setLayoutParams(lp);
    }
}
