/*
 * Receives the SMS-send result from the login layer, lets the base LoginCallback handle it first,
 * then posts the result to the UI thread as a SendSmsResultRunnable.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;

class SendSmsResponseCallback extends LoginCallback {
    /**
     * Package-private so that SendSmsResultRunnable can reach the activity.
     */
    final SendSmsActivity activity;

    SendSmsResponseCallback(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendSmsResult(final Boolean isSuccess, final ServerHttpResponseSendSmsEntity entity) {
        super.onSendSmsResult(isSuccess, entity);
        activity.runOnUiThread(new SendSmsResultRunnable(this, isSuccess, entity));
    }
}
