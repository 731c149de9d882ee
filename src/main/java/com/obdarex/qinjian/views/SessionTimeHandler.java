package com.obdarex.qinjian.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The session time's tick: one second more each second until the view stops it.
 */
class SessionTimeHandler extends Handler {
    final JyCustomSessionTimeTextView view;

    SessionTimeHandler(JyCustomSessionTimeTextView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5050) {
            view.elapsedSeconds++;
            view.updateText();
            sendEmptyMessageDelayed(5050, 1000);
        }
    }
}
