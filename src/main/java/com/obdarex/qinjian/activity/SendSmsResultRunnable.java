/*
 * Acts on an SMS-send result on the UI thread. On success it opens the join screen with the phone
 * number stripped of spaces and the returned SMS code. On failure it toasts the server message, or
 * a network error when there is no entity. The loading dialog is dismissed in both cases.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class SendSmsResultRunnable implements Runnable {
    private final SendSmsResponseCallback callback;
    private final Boolean isSuccess;
    private final ServerHttpResponseSendSmsEntity entity;

    SendSmsResultRunnable(SendSmsResponseCallback callback, Boolean isSuccess, ServerHttpResponseSendSmsEntity entity) {
        this.callback = callback;
        this.isSuccess = isSuccess;
        this.entity = entity;
    }

    @Override
    public void run() {
        // isSuccess is a Boolean object, so unboxing it here throws if it is null.
        if (isSuccess) {

            if (callback.activity.isUpdateMode) {
                // On success entity must be non-null, since its SMS code is read; update mode
                // chooses request code 1 or a plain start.
                JoinActivity.startForResult(callback.activity, callback.activity.phoneNumber.replaceAll(" ", ""), entity.getSmsCode(), true, 1);
            } else {
                // replaceAll strips every space, so "138 0000 0000" becomes "13800000000".
                JoinActivity.start(callback.activity, callback.activity.phoneNumber.replaceAll(" ", ""), entity.getSmsCode());
            }

        } else {
            if (entity == null) {
                ToastUtils.show(R.string.error_neterror);
            } else {
                ToastUtils.show(entity.getResultMsg());
            }
        }
        callback.activity.dismissLoadingDialog();
    }
}
