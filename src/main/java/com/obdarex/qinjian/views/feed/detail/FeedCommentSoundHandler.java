package com.obdarex.qinjian.views.feed.detail;

import android.os.Handler;
import android.os.Message;

class FeedCommentSoundHandler extends Handler {
    final FeedCommentSoundItemLayout layout;

    FeedCommentSoundHandler(FeedCommentSoundItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on arg1 using the same codes as onRecordFinished: 12 cancels, 10 and 13 end,
        // others are ignored.
        switch (msg.arg1) {
        case 12:
            layout.cancelAnimation();
            break;
        case 10:
        case 13:
            layout.endAnimation();
            break;
        }
    }
}
