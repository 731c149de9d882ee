/*
 * Handles countdown ticks. Each message lowers activity.countdownSeconds by one. From 60, the
 * first tick shows "59s" on a disabled resend button. The tenth tick reaches 50 and shows both
 * no-code hints. When the count reaches 0, the button gets its text back and is enabled, the count
 * is reset to 60, and cancelCountdown is called.
 */
package com.obdarex.qinjian.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdarex.qinjian.R;

/**
 * 重新发送验证码倒数计时消息处理Handler
 */
class JoinCountdownHandler extends Handler {

    final JoinActivity activity;

    JoinCountdownHandler(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.resendButton.setText(activity.countdownSeconds + "s");
            activity.resendButton.setEnabled(false);
            if (activity.countdownSeconds == 50) {
                activity.noCodeHint.setVisibility(View.VISIBLE);
                activity.noCodeHint2.setVisibility(View.VISIBLE);
            }
        } else {
            activity.resendButton
                    .setText(R.string.join_no_recevice);
            activity.resendButton.setEnabled(true);
            activity.countdownSeconds = 60;
            activity.cancelCountdown();
        }
    }
}
