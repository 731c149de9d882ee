/*
 * Shows the outcome of an SMS send as a toast on the UI thread, then hides the loading indicator.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class SendSmsResultTask implements Runnable {

    final SendSmsCallback owner;

    final Boolean success;

    final ServerHttpResponseSendSmsEntity response;

    SendSmsResultTask(SendSmsCallback owner, Boolean success, ServerHttpResponseSendSmsEntity response) {

        this.owner = owner;
        this.success = success;
        this.response = response;
    }

    @Override
    public void run() {

        if (success) {
            ToastUtils.show(R.string.join_phonenumber);
        } else {
            // On failure, a null response means there was no server answer, so the network-error
            // text shows; otherwise the server's own message is shown.
            if (response == null) {
                ToastUtils.show(R.string.error_neterror);
            } else {
                ToastUtils.show(response.getResultMsg());
            }
        }
        owner.activity.dismissLoading();
    }
}
