/*
 * Handles the server's reply to a contact invite on the contact screen's UI thread. Only a
 * ContactSyncRequest is acted on: loading is hidden, then the screen either toasts the server
 * message or confirms the invite and closes.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ContactSyncRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/*package*/ class ContactInviteRunnable implements Runnable {
    final ResponseEntity entity;
    final ContactActivity activity;

    /*package*/ ContactInviteRunnable(ContactActivity contactActivity, ResponseEntity responseEntity) {
        this.activity = contactActivity;
        this.entity = responseEntity;
    }

    @Override
    public void run() {
        if (entity instanceof ContactSyncRequest) {
            activity.hideLoading();
            // A result code of zero means success; any other code leaves the screen open with the
            // server's message shown.
            if (entity.getResultCode() != 0) {
                ToastUtils.show(entity.getResultMsg());
            } else {
                ToastUtils.showIconToast(R.drawable.icon_yifasong_n_m, R.string.invite_send_success);
                activity.finish();
            }
        }
    }
}
