/*
 * Handles RangeRequest replies on the UI thread. Result 0 shows the invite success toast and
 * finishes the activity. Any other code shows the server message, or no toast when that message is
 * empty. Other response classes are ignored.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.RangeRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class InviteConfirmResultTask implements Runnable {

    final InviteConfirmActivity activity;

    final ResponseEntity response;

    InviteConfirmResultTask(InviteConfirmActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof RangeRequest) {
            if (response.getResultCode() == 0) {
                ToastUtils.show(R.string.qrcode_invite_success);
                activity.finish();
            } else {
                if (!TextUtils.isEmpty(response.getResultMsg())) {
                    ToastUtils.show(response.getResultMsg());
                }
            }
        }
    }

}
