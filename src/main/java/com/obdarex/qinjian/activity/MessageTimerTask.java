/*
 * Timer task that posts a message with what set to 1 to JoinActivity's handler, so the work runs
 * on the handler's thread, not the timer thread.
 */
package com.obdarex.qinjian.activity;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {

    final JoinActivity activity;

    MessageTimerTask(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
