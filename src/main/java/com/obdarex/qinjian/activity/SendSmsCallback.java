/*
 * Login callback for the join screen. It lets the base class handle an SMS-send result first, then
 * passes success and response to SendSmsResultTask on the UI thread.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;

class SendSmsCallback extends LoginCallback {

    final JoinActivity activity;

    SendSmsCallback(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendSmsResult(Boolean success, ServerHttpResponseSendSmsEntity response) {

        super.onSendSmsResult(success, response);
        activity.runOnUiThread(new SendSmsResultTask(this, success, response));
    }
}
