/*
 * On message 1, asks the paint view's limiter to commit the paint when one is set and the drawn
 * bounds exceed the touch slop; other messages are ignored.
 */
package com.obdarex.qinjian.views;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

class PaintViewHandler extends Handler {
    final PaintView paintView;

    PaintViewHandler(PaintView paintView) {
        this.paintView = paintView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Both width and height must exceed the slop, so a perfectly straight horizontal
                // or vertical stroke never commits.
                if (this.paintView.limiter != null && this.paintView.boundRight - this.paintView.boundLeft > ViewConfiguration.getTouchSlop() && this.paintView.boundBottom - this.paintView.boundTop > ViewConfiguration.getTouchSlop()) {
                    this.paintView.limiter.commitPaint();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
